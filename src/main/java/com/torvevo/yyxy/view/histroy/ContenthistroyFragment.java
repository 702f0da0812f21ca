/*
 * Lists the locally stored browsing history for one category, read from HistoryService, and lets
 * the user open or delete entries. onCreateView runs findview first, since it builds the list, the
 * service and the adapter that the background GetContentListTask and the listeners rely on. The
 * task fills mListContent and hands it to the adapter when done. A long press stores the pressed
 * item in contentDelete and opens a dialog that deletes that entry, or the whole category, from
 * both the store and the adapter.
 */
package com.torvevo.yyxy.view.histroy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.HistoryService;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.histroy.dapter.CollectContentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContenthistroyFragment extends BaseFragment {
	private ListView 							ptfListView;
	private List<Content>						mListContent;
	private CollectContentAdapter 				mListAdapter;

	
	private int									categoryId;
	private RelativeLayout 						progress;
	private Context mContext;
	private HistoryService   history;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		findview(view);
		loadData();
		initview();
		return view;
	}

	/**
	 * 初始化组件
	 * 
	 * @param view
	 */
	private void findview(View view) {
		
		// The "id" argument picks which history is queried and how clicks and deletes behave;
		// without arguments categoryId stays 0, for which the task loads nothing and the adapter
		// gets the empty list created below.
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getInt("id");
		}
		mContext = getActivity();
		mListContent 	= new ArrayList<Content>();
		history			= new HistoryService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
	
		progress	 	= (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter 	= new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);
	

	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		new GetContentListTask().execute();
	}

	/**
	 * 初始化
	 */
	private void initview() {
    	// 点击获取点击对象
		// 长按删除
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());

	}

	
    /**
     * Item chosen by the last long press; the dialog acts on it.
     */
    Content  contentDelete; 
    private void showDeleteDialog(){
    	AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
    	builder.setTitle("提示:");
    	// Choice 0 deletes one entry, 1 deletes all of its kind, and 2 (cancel) falls to the
    	// default case and does nothing.
    	String items[]={"删除","全部删除","取消"};
    	builder.setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// Whatever the type, a single entry is removed from the store by content id
					// and then from the adapter.
					try {
						if(contentDelete!=null){
							    if(contentDelete.getType()==13||contentDelete.getType()==3)
							       {
							    	history.deleteByContentID(contentDelete.getId());
									mListAdapter.removeById(contentDelete);
								 
							       }else{
										history.deleteByContentID(contentDelete.getId());
										mListAdapter.removeById(contentDelete);

								 }
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 1:
					try {
						if(contentDelete!=null){
				    if(contentDelete.getType()==13||contentDelete.getType()==3)
				    {
				    	// For types 13 and 3 the store is cleared by the pressed item's type, and
				    	// for others by its type id, or in the news tab by all merged type ids. The adapter is emptied in both cases.
				    	history.deleteByContentType(contentDelete.getType());
						mListAdapter.removeAllItem();
				    }else{
				    	if(categoryId==1){
				    		history.deleteByContentTypeId(0);
				    		history.deleteByContentTypeId(6);
				    		history.deleteByContentTypeId(1);
				    	}else{
				    		history.deleteByContentTypeId(contentDelete.getTypeid());
				    	}
						mListAdapter.removeAllItem();
				    }
					// Runs after either delete-all branch so the emptied list is redrawn.
					mListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					break;

				default:
					break;
				}
		
			}
		});
    	AlertDialog alert=builder.create();
    	alert.show();
    	
    }


    
    /**
     * Returns true only when the list holds at least one item; null or empty gives false.
     */
    public boolean isNOListNull(List<Content> listContent){
    	boolean isListNull=true;
    	if(listContent==null||listContent.size()<=0){
    		isListNull=false;
    	}else {
    		isListNull=true;
		}
    	return isListNull;
    }
	class GetContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Category 13 merges history of types 13 and 3, and category 1 merges type ids 0,
				// 6 and 1. Any exception is swallowed, leaving whatever was loaded.
				if(categoryId==13){
					mListContent   = history.queryByListContentByType(13);
					List<Content> mListct= history.queryByListContentByType(3);
					mListContent.addAll(mListct);
					System.out.println("历史记录"+mListct.get(0).getImg_url());
				}else if(categoryId==1){//新闻
					mListContent  = history.queryByListContentByTypeId(0);
					List<Content> mListct  = history.queryByListContentByTypeId(6);
					mListContent.addAll(mListct);
					mListContent.addAll(history.queryByListContentByTypeId(1));
		
				}	
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The spinner is hidden even if loading failed; a null list is skipped and anything
			// the adapter throws is swallowed.
			progress.setVisibility(View.GONE);
				try{
				if (mListContent != null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				
			}
				}catch (Exception e){
					
				}
			super.onPostExecute(result);
		}
	}


	 

	class OnItemListener implements AdapterView.OnItemClickListener {
	

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Category 14 and 15 entries set a detail title and pass 0, category 13 always passes
			// 3, and elsewhere an entry with type id 0 passes 3 while others pass their own type;
			// for example, type id 6 with type 2 passes 2.
			Content content = (Content) parent.getItemAtPosition(position);
            if(categoryId==14){
            	handler.setTitle("美食详情");
        		handler.openDetailActivity(0,content ,
        				mContext);
            }else if(categoryId==15){
            	handler.setTitle("电视圈详情");
        		handler.openDetailActivity(0,content,
        				mContext);
            }else if(categoryId==13){
            	handler.openDetailActivity(3,content,
            			context);
            }else
            {
            	handler.openDetailActivity(content.getTypeid() == 0 ? 3 : content.getType(), content,
            			mContext);
            }
		}
	};
 //长按删除
	class onLongitemListener implements AdapterView.OnItemLongClickListener{
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			 contentDelete = (Content) parent.getItemAtPosition(position);
			showDeleteDialog();

			// Returning true consumes the long press, so no item click follows it.
			return true;
		}

	};
	
}
