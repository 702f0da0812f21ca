/*
 * Lists the user's saved items for one category tab and lets them be opened or deleted. The
 * category id comes from the fragment arguments. GetContentListTask loads the matching rows from
 * FavoriteHandler or ContentService in the background, and its onPostExecute hands them to
 * CollectContentAdapter. A long press stores the pressed item in contentDelete and opens a menu
 * that deletes that item, or every item of its kind, from both the backing store and the adapter.
 * The edit button must be supplied through setBtnEdit before the view is created, because findview
 * hides it and attaches its listener.
 */
package com.torvevo.yyxy.view.mycollect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.ContentService;
import com.torvevo.yyxy.handle.FavoriteHandler;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.histroy.dapter.CollectContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContentCollectFragment extends BaseFragment {
	private ListView ptfListView;
	private List<Content> mListContent;
	private CollectContentAdapter mListAdapter;
	private int categoryId;
	private RelativeLayout progress;
	private Context mContext;
	private ContentService contentService;
	/**
	 * Holds the item chosen by the last long press; it starts as an empty Content until a long
	 * press replaces it.
	 */
	Content contentDelete;
	private Button btnEdit;

	public void setBtnEdit(Button btnEdit) {
		this.btnEdit = btnEdit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		findview(view);
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		Bundle bundle = getArguments();
		// Without arguments categoryId stays 0, which matches no branch in the loader, so the list
		// stays empty.
		if (bundle != null) {
			categoryId = bundle.getInt("id");
		}
		mContext = getActivity();
		mListContent = new ArrayList<Content>();
		contentDelete = new Content();
		contentService = new ContentService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		btnEdit.setVisibility(View.GONE);
		mListAdapter = new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);
		btnEdit.setOnClickListener(new onListenerEdit());
	}

	private void loadData() {
		new GetContentListTask().execute();
	}

	/*
	 * initview：设置列表的点击和长按监听
	 */
	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	// 删除选择列表
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		String[] items = { "删除", "全部删除", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index 2, the cancel entry, matches no case, so choosing it only closes the menu.
				switch (which) {// 选择各项的操作
				case 0:
					try {
						if (contentDelete != null) {
							// The item's own type, not the tab's category, chooses the store: type
							// 13 is removed through FavoriteHandler, and every other type is
							// removed from the ContentService database by its id.
							if (contentDelete.getType() == 13) {
								FavoriteHandler.removeZDFavorite(contentDelete);
								mListAdapter.removeById(contentDelete);

								
							} else {
								contentService.deleteByContentID(contentDelete
										.getId());
								mListAdapter.removeById(contentDelete);

							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						if (contentDelete != null) {
							if (contentDelete.getType() == 13) {
								// "Delete all" clears the whole store for the long-pressed item's
								// kind: every FavoriteHandler entry, or every row sharing its
								// typeid (on the category 1 tab, every row the tab lists).
								FavoriteHandler.deleteAll();
								mListAdapter.removeAllItem();
							} else {
								if (categoryId == 1) {
									contentService.deleteByContentTypeId(0);
									contentService.deleteByContentType(6);
								} else {
									contentService.deleteByContentTypeId(contentDelete.getTypeid());
								}
								mListAdapter.removeAllItem();
							}
							mListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			}
		}).create().show();
		
	}

	/*
	 * 判断列表是否为空
	 */
	public boolean isNOListNull(List<Content> listContent) {
		// Returns true only for a non-null list with at least one item.
		if (listContent != null && listContent.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	class GetContentListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {

			try {
				// 视频
				if (categoryId == 13) {
					ArrayList<Content> mListArray = FavoriteHandler
							.getMyLiveChannel();
					mListContent = mListArray;
				} else if (categoryId == 1) {
					List<Content> mListArray = contentService
							.queryByListContentByType(6);
					mListContent = contentService
							.queryByListContentByTypeId(0);
					mListContent.addAll(mListArray);
					// 美食、电视圈
				} else if (categoryId == 14) {
					mListContent = contentService
							.queryByListContentByTypeId(14);
				} else if (categoryId == 15) {
					mListContent = contentService
							.queryByListContentByTypeId(15);
				}
			} catch (Exception e) {
				// On a failure mListContent keeps its previous list, so the adapter is given
				// whatever was loaded before.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// The loading view is hidden even when loading failed.
			progress.setVisibility(View.GONE);
			try {
				if (mListContent != null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}

	}

	class OnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Content content = (Content) arg0.getItemAtPosition(position);
			// Items of type 13 open with first argument 3, whatever the tab. On tabs 14 and 15 the
			// detail title is set first, and all other items open with 0.
			if(content.getType()==13){
				handler.openDetailActivity(3, content,
						context);
			} else if(categoryId==14){
				handler.setTitle("美食详情");
				handler.openDetailActivity(0,content, mContext);
			} else if(categoryId==15){
				handler.setTitle("电视圈详情");
				handler.openDetailActivity(0,content, mContext);
			} else{
				
				handler.openDetailActivity(0,
						content, mContext);
			}

		}
	}

	/**
	 * 
	 * 编辑按钮单击事件
	 */
	class onListenerEdit implements View.OnClickListener {
		public void onClick(View arg0) {
			setEditMode(true);
		}
	}

	/**
	 * ListView元素长按事件
	 * 
	 */
	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long arg3) {
			contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true consumes the press, so the item click does not fire as well.
			return true;
		}
	}

	/*
	 * 设置编辑模式
	 */
	private void setEditMode(boolean isEdit) {
		// The button is shown only outside edit mode: entering edit mode hides it and calls
		// setEdit on the adapter, while leaving calls reset.
		btnEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		if (isEdit) {
			mListAdapter.setEdit();
		} else {
			mListAdapter.reset();
		}
	};

}
