/*
 * Lets the user pick JPEG and PNG images from external storage, browsing them by folder, and
 * returns a compressed copy of each pick to the caller. onCreate wires the views and starts
 * PicListTask, which queries MediaStore off the main thread into mGruopMap; its onPostExecute
 * builds the folder list and shows the first folder in the grid. Tapping a grid image toggles it:
 * selecting starts a CompressTask, whose onPostExecute adds a thumbnail to the selected strip and
 * an entry to results, while deselecting removes both. The complete button returns the compressed
 * paths from results as the "PIC_URL" string list with RESULT_OK.
 */
package com.torvevo.yyxy.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.adapter.FolderListAdapter;
import com.torvevo.yyxy.adapter.ImageGridAdapter;
import com.torvevo.yyxy.album.bean.ImageBean;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.PictureUtil;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.view.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 相册 */
public class AlbumActivity extends BaseActivity implements ImageLoaderInterface, View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = AlbumActivity.class.getSimpleName();

    // 选择照片最大数值(-1为不限制)
    private static final int unlimited = -1;
    /**
     * Read from the "limit" intent extra in initview; the default of -1 lets any number of images
     * be chosen.
     */
    private int limit = unlimited;
    private AlbumActivity mContext;
    private LayoutInflater inflater;
    private GridView gridView;

    private TextView tvTitle;
    private RelativeLayout loadingLayout;

    private FolderListAdapter listAdapter;
    private ListView listView;

    // 选择返回button
    private Button btn_complete;
    private Button btn_return;
    private Button btn_delete;

    // 显示已选择的图片内容
    private LinearLayout selectedLayout;
    private LinearLayout showImageLayout;
    private ImageView iv_show;// 显示选择大图
    private ProgressDialog progressDialog;
    private ImageButton btn_back;

    // 已选择图片集合
    private int chooseFolderID = 0;
    private ArrayList<String> chooseList = new ArrayList<String>();
    /**
     * Keyed by original image path; each ImageBean holds that path, the compressed path and the
     * thumbnail view added to selectedLayout.
     */
    private HashMap<String, ImageBean> results = new HashMap<String, ImageBean>();

    /**
     * Folder beans in the order shown by listView, so a list position indexes straight into this
     * list.
     */
    private List<ImageBean> list = new ArrayList<ImageBean>();
    /**
     * Maps a folder name to its image paths, newest first, because the query sorts by DATE_ADDED
     * descending.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    // 压缩图片临时文件路径
    private String compressPath;
    private PicListTask picListTask;
    private ImageGridAdapter gridAdapter;
    private String currentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initview();
        // initview must run first, because PicListTask.onPostExecute uses the adapters it creates.
        loadContentList();
    }

    /** 初始化控件 */
    private void initview() {
        mContext = this;
        inflater = mContext.getLayoutInflater();
        limit = getIntent().getIntExtra("limit", unlimited);
        tvTitle = (TextView) findViewById(R.id.activity_title_text_view);
        tvTitle.setText("选择图片");
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        selectedLayout = (LinearLayout) findViewById(R.id.activity_album_linear);
        showImageLayout = (LinearLayout) findViewById(R.id.activity_album_linear_showimage);
        iv_show = (ImageView) findViewById(R.id.activity_album_iv_show);
        btn_back = (ImageButton) findViewById(R.id.activity_back_button);
        btn_back.setOnClickListener(this);
        btn_delete = (Button) findViewById(R.id.activity_album_btn_delete);
        btn_delete.setOnClickListener(this);
        btn_return = (Button) findViewById(R.id.activity_album_btn_back);
        btn_return.setOnClickListener(this);
        btn_complete = (Button) findViewById(R.id.activity_album_btn_complete);
        btn_complete.setOnClickListener(this);
        btn_complete.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.activity_album_listview);
        listAdapter = new FolderListAdapter(mContext);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        gridView = (GridView) findViewById(R.id.activity_album_gridview);
        gridAdapter = new ImageGridAdapter(mContext);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    /** 显示文件夹下的图片 */
    private void showImageAdapter(List<String> childList) {
        // Clears the grid's items and selection marks, then refills them from childList and the
        // shared chooseList so selected paths show as chosen.
        gridAdapter.removeAllItem();
        gridAdapter.removeChooseItem();
        gridAdapter.setList(childList);
        gridAdapter.setChooseList(chooseList);
        gridAdapter.notifyDataSetChanged();
    }

    /** 获取照片 */
    private void getAllFolder() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = mContext.getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg",
                "image/png" }, MediaStore.Images.Media.DATE_ADDED + " desc");
        try {
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Groups only by the directory's own name, so /sdcard/DCIM/Camera/a.jpg and
            // /storage/x/Camera/b.jpg both land under "Camera".
            String parentName = new File(path).getParentFile().getName();

            if (!mGruopMap.containsKey(parentName)) {
                List<String> chileList = new ArrayList<String>();
                chileList.add(path);
                mGruopMap.put(parentName, chileList);
            } else {
                mGruopMap.get(parentName).add(path);
            }
        }
        } finally {
            // Closes the cursor even when reading a row throws.
            mCursor.close();
        }
    }

    /** 分组获取图片 */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        // Returns null rather than an empty list when no images were found.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<ImageBean> list = new ArrayList<ImageBean>();

        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            ImageBean mImageBean = new ImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            // Because rows arrive newest first, the folder's cover is its most recently added
            // image.
            mImageBean.setTopImagePath(value.get(0));// 获取该组的第一张图片
            list.add(mImageBean);
        }

        return list;
    }

    private void loadContentList() {
        // Without mounted storage no task runs and only a toast is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast("暂无外部存储");
        } else {
            picListTask = new PicListTask();
            picListTask.execute();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_back_button:
                finish();
                break;
            case R.id.common_title_back:
                if (showImageLayout.getVisibility() == View.VISIBLE) {
                    hidenImageContent();
                    return;
                }
                mContext.finish();
                break;
            case R.id.activity_album_btn_delete:
                // showBigImage stores the tapped thumbnail view in the delete button's tag, and
                // that view's tag holds the original path.
                View currentView = (View) v.getTag();// 获取当前被选中的主键
                String path = (String) currentView.getTag();
                selectedLayout.removeView(currentView); // 移除视图
                chooseList.remove(path); // 移除被选的数据
                results.remove(path);
                // Rebuilds the grid for the folder chosen last, so the removed image no longer
                // shows as selected.
                List<String> childList = mGruopMap.get(list.get(chooseFolderID).getFolderName());
                showImageAdapter(childList); // 重新加载GridView数据
                hidenImageContent();
                break;
            case R.id.activity_album_btn_back:
                hidenImageContent();
                break;

            case R.id.activity_album_btn_complete:
                Intent intent = new Intent();
                // Paths come out in HashMap iteration order, not in the order they were picked.
                intent.putStringArrayListExtra("PIC_URL", hashMapToArrayList());
                setResult(Activity.RESULT_OK, intent);
                mContext.finish();
                break;
            default:
                break;
        }
    }

    private void hidenImageContent() {
        showImageLayout.setVisibility(View.GONE);
        showImageLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.base_slide_right_out));
    }

    /** 回传数据处理 */
    public ArrayList<String> hashMapToArrayList() {
        Collection<ImageBean> s = results.values();
        ArrayList<String> temps = new ArrayList<String>();
        for (Iterator<ImageBean> it = s.iterator(); it.hasNext();) {
            ImageBean imageBean = it.next();
            temps.add(imageBean.getCompress()); // 压缩后地址
        }
        i("集合结果==" + temps.toString());
        return temps;
    }

    /** 点击监听 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            // The folder position also indexes list, which was handed to listAdapter in the same
            // order.
            List<String> childList = mGruopMap.get(list.get(position).getFolderName());
            chooseFolderID = position;
            listAdapter.setSelectedItem(position);
            showImageAdapter(childList);
        } else if (parent == gridView) {
            String path = (String) parent.getItemAtPosition(position);
            List<String> chooseList = gridAdapter.getChooseList();
            // A second tap on a chosen image deselects it and drops its thumbnail and results
            // entry.
            if (chooseList.contains(path)) {
                // 已选择
                chooseList.remove(path);
                removeChooseImage(path);
                gridAdapter.notifyDataSetChanged();
            } else {
                if (limit == -1) {
                    getCompressPicture(path);// 压缩图片
                    chooseList.add(path);
                    gridAdapter.notifyDataSetChanged();
                } else {
                    // The cap counts entries in results, which gains an entry only after a
                    // CompressTask finishes; with limit 3 and three finished picks, a fourth tap
                    // shows the toast.
                    if (results.values().size() < limit) {
                        getCompressPicture(path);// 压缩图片
                        chooseList.add(path);
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        showToast("最多选择" + limit + "张照片");
                    }
                }
            }
        }
    }

    /** 移除已选中图片 */
    private void removeChooseImage(String path) {
        // Looks up the thumbnail view that addChooseImage stored with the bean for this path.
        View v = results.get(path).getAttchView();
        selectedLayout.removeView(v);
        results.remove(path);
        chooseList.remove(path);
    }

    /** 获取缩小图片 */
    public void getCompressPicture(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Each pick runs its own CompressTask.
            new CompressTask().execute(path);
        } else {
            showToast("压缩图片失败");
        }
    }

    /**
     * 添加已选择图片部分
     * 
     * @param currentPath
     *            当前原图路径
     * @param CompressPath
     *            压缩后图片路径
     */
    private void addChooseImage(final String currentPath, String CompressPath) {
        // Inflated without a parent; it is attached later by addView.
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.album_selected_attachment_item, null);
        v.setPadding(15, 0, 15, 0);
        // The original path in the tag is what showBigImage displays and what the delete button
        // removes.
        v.setTag(currentPath);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBigImage(v);
            }
        });
        ImageView iv = (ImageView) v.findViewById(R.id.image);
        imageLoader.displayImage("file://" + Uri.parse(CompressPath).toString(),
                iv, options2, new AnimateFirstDisplayListener());
        ImageBean bean = new ImageBean(currentPath, CompressPath, v);
        // Keyed by the original path so removeChooseImage and the delete button can find the entry
        // from a grid path.
        results.put(currentPath, bean);
        selectedLayout.addView(v); // 添加内容
    }

    /** 查看大图 */
    private void showBigImage(View v) {
        String path = (String) v.getTag();
        // Lets the delete button find which thumbnail to remove.
        btn_delete.setTag(v);
        showImageLayout.setVisibility(View.VISIBLE);
        showImageLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.base_slide_left_in));
        // The full view shows the original image, not the compressed copy.
        imageLoader.displayImage(Uri.parse("file://" + path).toString(),
                iv_show, options2, new AnimateFirstDisplayListener());
    }

    /** 异步框架获取图片 */
    class PicListTask extends AsyncTask<Void, Void, TaskResult> {
        @Override
        protected TaskResult doInBackground(Void... params) {
            try {
                if (isCancelled()) {
                    return TaskResult.CANCEL;
                }
                getAllFolder();
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            try {
                super.onPostExecute(result);
                loadingLayout.setVisibility(View.GONE);

                switch (result) {
                    case OK:
                        // Groups the folders, shows them, selects position 0 and fills the grid
                        // with that folder's images.
                        list = subGroupOfImage(mGruopMap);
                        listAdapter.setLists(list);
                        listAdapter.notifyDataSetChanged();
                        listAdapter.setSelectedItem(0);// 默认选中首项
                        showImageAdapter(mGruopMap.get(list.get(0).getFolderName()));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 压缩图片 */
    class CompressTask extends AsyncTask<String, Void, TaskResult> {
        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在为您准备图片.....");
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected TaskResult doInBackground(String... params) {
            try {
                currentPath = params[0];
                // Reset first so a failed compression leaves null and the fallback below applies.
                compressPath = null;
                i("压缩前地址==" + currentPath);
                compressPath = PictureUtil.compressImage(currentPath); // 压缩图片
                i("压缩后地址==" + compressPath);
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            try {
                progressDialog.dismiss();
                // If compression failed or gave an empty path, the original is used for both, so
                // the returned PIC_URL then holds the uncompressed path.
                if (compressPath != null && !"".equals(compressPath)) {
                    addChooseImage(currentPath, compressPath);
                } else {
                    addChooseImage(currentPath, currentPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Logs at info level under this class's simple name.
     */
    private void i(String msg) {
        Log.i(TAG, msg);
    }
}
