/*
 * Lists the drafts saved in the local database and lets the user either resume one or select
 * several for deletion. showSaveContent reloads the list from the database on every resume and
 * each time the fragment is shown again. Tapping a row hands that draft to the host activity and
 * its project tab. The delete button switches the adapter into edit mode. The adapter tracks the
 * selection and reports changes to OnRemoveChange, which keeps the count on the ok button current.
 * Ok deletes the selected rows from the database, leaves edit mode, then drops them from the
 * adapter.
 */
package com.torvevo.yyxy.view.baoliao.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.baoliao.BaoliaoMainActivity;
import com.torvevo.yyxy.view.baoliao.adapter.SaveContentAdapter;
import com.torvevo.yyxy.view.baoliao.bean.SaveContentModle;
import com.torvevo.yyxy.view.baoliao.bean.TagBaoliaoModle;
import com.torvevo.yyxy.view.baoliao.db.DatabaseUtil;
import com.torvevo.yyxy.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DraftsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAB_MAGIN = "type_drafts";
    private TextView tvTitle;
    private SaveContentModle content;
    private List<SaveContentModle> listContent;
    private ListView listView;
    private ImageButton back;
    private SaveContentAdapter listAdapter;
    TagBaoliaoModle tbm;
    private Activity activity;
    /**
     * Used both as the tab name passed to setCurrentTab and as the fragment tag looked up in
     * onItemClick, so the two must stay the same string.
     */
    private static final String BAOLIAOPROJECT = "baoliao";

    private InputMethodManager imm;
    private Button btnDelete;
    private LinearLayout linearDelete;

    private Button cancelBtn;
    private Button okBtn;

    @Override
    public void onAttach(Activity activity) {
        // Kept for removeDrafts, which builds its DatabaseUtil from this reference rather than
        // from getActivity().
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_baoliao_darfts, null);
        findview(v);
        initview();
        return v;
    }

    private void findview(View v) {
        back = (ImageButton) v.findViewById(R.id.activity_back_button);
        tvTitle = (TextView) v.findViewById(R.id.activity_title_text_view);
        tvTitle.setText("草稿箱");
        listView = (ListView) v.findViewById(R.id.baoliao_drafts_list_view);
        btnDelete = (Button) v.findViewById(R.id.btn_biaoliao_delete);
        btnDelete.setVisibility(View.VISIBLE);
        linearDelete = (LinearLayout) v.findViewById(R.id.linear_baoliao_drafts_btn);
        okBtn = (Button) v.findViewById(R.id.drafts_ok_button);
        cancelBtn = (Button) v.findViewById(R.id.drafts_cancel_button);

        // Created once per view; showSaveContent clears and refills this same list instead of
        // replacing it.
        listContent = new ArrayList<SaveContentModle>();
        tbm = new TagBaoliaoModle();
        listAdapter = new SaveContentAdapter(getActivity());
    }

    private void initview() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        btnDelete.setOnClickListener(new OnEditClick());
        listAdapter.setOnRemoveChangeListener(new OnRemoveChange());
    }

    /**
     * The delete button and the ok/cancel bar are never visible together. Entering edit mode shows
     * the bar and hides the button, and leaving does the reverse.
     */
    private void setEditMode(boolean isEdit) {
        linearDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (isEdit)
            listAdapter.setEdit();
        else
            listAdapter.reset();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == okBtn) {
            // The selection is read and deleted from the database before edit mode is left. Only
            // afterwards are the rows taken out of the adapter.
            removeDrafts(listAdapter.getRemoveList());
            setEditMode(false);
            listAdapter.removeItem();
        } else if (v == cancelBtn) {
            setEditMode(false);
        }
    }

    /**
     * Each selected draft is deleted by its id, and a fresh DatabaseUtil is opened and closed for
     * every item. A null or empty list touches nothing.
     */
    private void removeDrafts(List<SaveContentModle> contentList) {
        if (contentList != null) {
            for (int i = 0; i < contentList.size(); i++) {
                SaveContentModle content = contentList.get(i);
                DatabaseUtil dbUtil = new DatabaseUtil(activity);
                dbUtil.open();
                dbUtil.deleteCBaoliao(content.getId());
                dbUtil.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The model is taken from the parent, so the position maps to the adapter's own list.
        SaveContentModle content = (SaveContentModle) parent.getItemAtPosition(position);

        // Assumes the host is BaoliaoMainActivity. The draft is stored on the activity and the tab
        // is switched before the tagged fragment is looked up. If that fragment is absent or of
        // another type, only the activity keeps the draft.
        BaoliaoMainActivity activity = (BaoliaoMainActivity) getActivity();
        activity.setSavecontent(content);
        activity.setCurrentTab(BAOLIAOPROJECT);

        Fragment fragment = getFragmentManager().findFragmentByTag(BAOLIAOPROJECT);
        if (fragment instanceof BaoLiaoFragment) {
            BaoLiaoFragment f = (BaoLiaoFragment) fragment;
            f.show(content);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment toggled by show/hide gets no onResume, so the list is refreshed here when it
        // becomes visible again.
        if (!hidden) {
            showSaveContent();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        showSaveContent();
    }

    /**
     * A null cursor leaves the list and adapter as they were. For each row, getBaoliaoList appends
     * to listContent and returns that same list, so the assignment keeps pointing at one list. For
     * example, three rows give a list of three. The adapter is set again on every refresh.
     */
    private void showSaveContent() {
        DatabaseUtil dbUtil = new DatabaseUtil(getActivity());
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllBaoliao();
        if (cursor != null) {
            listContent.clear();
            while (cursor.moveToNext()) {
                this.listContent = getBaoliaoList(cursor);
            }
            listAdapter.setMlistContent(listContent);
            listView.setAdapter(listAdapter);
            cursor.close();
        }
        dbUtil.close();
    }

    private List<SaveContentModle> getBaoliaoList(Cursor cursor) {
        content = new SaveContentModle();
        // The id is read by column position 0; every other field is read by column name.
        content.setId(cursor.getInt(0));
        content.setTime(cursor.getString(cursor.getColumnIndex("time")));
        content.setMessage(cursor.getString(cursor.getColumnIndex("message")));
        content.setAddress(cursor.getString(cursor.getColumnIndex("address")));

        // An empty or null address falls back to a "locating" placeholder for display, while the
        // raw address is kept as read.
        if (!TextUtils.isEmpty(content.getAddress()))
            content.setAddressStr(content.getAddress());
        else
            content.setAddressStr("正在定位...");
        content.setImgUrl(cursor.getString(cursor.getColumnIndex("image_url")));
        content.setVideoUrl(cursor.getString(cursor.getColumnIndex("video_url")));
        content.setAudioUrl(cursor.getString(cursor.getColumnIndex("audio_url")));

        // The content field is overwritten for every row, so after a refresh it holds only the
        // last row parsed.
        listContent.add(content);
        return listContent;
    }

    class OnEditClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setEditMode(true);
        }
    }

    class OnRemoveChange implements SaveContentAdapter.OnRemoveChangeListener {
        @Override
        public void onChange() {
            List<SaveContentModle> list = listAdapter.getRemoveList();
            // A null selection counts as zero. With three drafts ticked, the button label ends in
            // "(3)".
            int size = (list == null) ? 0 : list.size();
            okBtn.setText("删除(" + size + ")");
        }
    }
}
