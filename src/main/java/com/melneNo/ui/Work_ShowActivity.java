/*
 * Shows the employee's work photos in a pull-to-refresh grid and uploads new ones. onCreate loads
 * the list through startRequestUrl, and the Handler fills or refreshes the adapter. The upload
 * button calls selectPicFromLocal, and onActivityResult sends the picked image to modifyImg for
 * cropping. The cropped bitmap comes back, is saved to file, and is uploaded on a background
 * thread. Upload_Ok deletes file and reloads the list, and Upload_No deletes it and shows a toast.
 * The type counter is shared between the list load and the upload.
 */
package com.melneNo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melneNo.adapter.Person_ShowAdapter;
import com.melneNo.bean.RecordsBean;
import com.melneNo.common.Communication;
import com.melneNo.common.Struts;
import com.melneNo.common.fileCommon;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：工作风采上传
 */
public class Work_ShowActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshGridView pull_refresh_grid;
    private Person_ShowAdapter person_ShowAdapter;
    /**
     * The same list object is handed to the adapter, so later loads refill it in place instead of
     * replacing it.
     */
    private List<RecordsBean> recordsBean;
    private TextView show_tv;
    private Button person_show_btn;

    private final int init_ok = 1001;
    /**
     * Used both as the crop activity's request code and as the branch test in onActivityResult.
     */
    private final int cut_Img = 1004;
    private final int Upload_Ok = 1002;
    private final int Upload_No = 1003;
    /**
     * Set to the record count after each list load and increased by one before an upload, which
     * sends it; with 3 records the upload sends "4".
     */
    private int type = 0;
    private Bitmap bitmap;
    private Uri selectedImage;
    private String picturePath;
    /**
     * The saved crop image; the upload thread reads it, and the handler deletes it afterwards.
     */
    private File file;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_show);
        handler=new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what) {

                    case init_ok :     //获取工作风采列表

                        mProgressDialog.dismiss();
                        // The first successful load creates the adapter; later loads reuse it.
                        if(person_ShowAdapter != null)
                        {
                            // clear and addAll keep the adapter's list instance, so
                            // notifyDataSetChanged shows the new rows.
                            recordsBean.clear();
                            recordsBean.addAll(baseBean.getData().getRecords());
                            type=recordsBean.size();
                            person_ShowAdapter.notifyDataSetChanged();
                        }else
                        {
                            recordsBean=baseBean.getData().getRecords();
                            type=recordsBean.size();
                            adapterOrder();
                        }
                        break;

                    case ResultNo:  // 服务器业务逻辑有误
                        mProgressDialog.dismiss();
                        // Before the first successful load there is no adapter, so only the toast
                        // appears.
                        if(person_ShowAdapter != null)
                        {
                            recordsBean.clear();
                            person_ShowAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(Work_ShowActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();

                        break;

                    case Upload_Ok :     //上传成功

                        // Deletes the temporary image and then reloads the list so the new photo
                        // shows; if the file is already gone, no reload happens.
                        if(file.exists()){
                            file.delete();
                            showTipMsg("加载中。。。。");
                            requestType="1";
                            startRequestUrl();
                        }
                        break;

                    case Upload_No :     //上传失败
                        Toast.makeText(Work_ShowActivity.this,"可能由于网络原因  上传头像失败",Toast.LENGTH_LONG).show();

                        // A failed upload also removes the temporary image, so it does not pile
                        // up.
                        if(file.exists()){
                            file.delete();
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        findviewAll();

        // The first list load starts only after findviewAll, so the grid exists when the handler
        // builds the adapter.
        showTipMsg("加载中。。。。");
        requestType="1";
        startRequestUrl();

    }

    private void findviewAll(){
        setTitle("上传工作风采");
        pull_refresh_grid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        show_tv = (TextView) findViewById(R.id.show_tv);
        show_tv.setText("工作风采");
        person_show_btn =(Button) findViewById(R.id.person_show_btn);
        person_show_btn.setOnClickListener(this);
    }

    private void adapterOrder() {
        person_ShowAdapter=new Person_ShowAdapter(this,recordsBean);
        pull_refresh_grid.setAdapter(person_ShowAdapter);
    }

    @Override
    public void onClick(View v) {
           switch (v.getId()){
              case R.id.person_show_btn:

                  selectPicFromLocal();
                  break;
          }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop returns a code other than RESULT_OK and is skipped.
        if (resultCode == RESULT_OK) {
            // Struts.REQUEST_CODE_LOCAL is the request code used by selectPicFromLocal, and a picked
            // image goes on to cropping.
            if (requestCode == Struts.REQUEST_CODE_LOCAL) {
                if (null != data) {
                    selectedImage = data.getData();
                    modifyImg(selectedImage);
                }

            } else if (requestCode == 1002) {
                // Rebuilds the adapter over the current recordsBean list without sending a
                // request.
                showTipMsg("数据加载中.....");
                // 工作风采

                adapterOrder();


            } else if (requestCode == cut_Img) {
                // Raised only for a cropped picture, so a cancelled pick or crop leaves it.
                type++;

                // The crop returns its bitmap in the "data" extra because modifyImg asked for
                // return-data.
                bitmap = data.getParcelableExtra("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // fileCommon.saveBitmap writes the bitmap and returns the File that the upload and
                // the handler share.
                file = fileCommon.saveBitmap(bitmap);
                // 上传到服务器
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the employee id and the incremented type as a string along with
                        // the image file.
                        boolean loadBoolean = Communication.loadFile_work_show(
                                file, TechnicianApplication.getInstance().userBean.getId(),type+"");

                        if (loadBoolean) {
                            handler.sendEmptyMessage(Upload_Ok);
                        } else {

                            handler.sendEmptyMessage(Upload_No);
                        }
                    }
                }).start();
            }
        }
    }

    private void modifyImg(Uri selectedImage) {
        // Queries the picked Uri; if the cursor is null, no crop is started.
        Cursor cursor = getContentResolver().query(selectedImage, null, null,
                null, null);
        if (cursor != null) {
            // Reads only the first row's DATA column into picturePath.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            picturePath = cursor.getString(columnIndex);
            cursor.close();

            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(selectedImage, "image/*");
            intent.putExtra("crop", "true");

            // An aspect of 1 to 1.5, given as 2 to 3 since the crop reads whole numbers, matches the
            // 200 by 300 output, since 200 × 1.5 = 300.
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 300);
            // return-data asks the crop to put the bitmap in the result intent, which the cut_Img
            // branch reads.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, cut_Img);

        }
    }

    public void selectPicFromLocal() {

        Intent intent = null;
        // Below API 19, ACTION_GET_CONTENT is used with an image type; from 19 on, ACTION_PICK is
        // used on external MediaStore images. Both report back with REQUEST_CODE_LOCAL.
        if(Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        }else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, Struts.REQUEST_CODE_LOCAL);
    };

    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        switch (requestType) {

            case "1":   // 工作风采接口

                List<NameValuePair> pairList=new ArrayList<NameValuePair>();
                pairList.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
                pairList.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));

                // The list reply arrives as init_ok, which fills the grid, or as ResultNo, which
                // empties it.
                initData(Communication.UrlHead + "api.php?c=employee&a=work",pairList,init_ok,ResultNo);

                break;

            case "2":      // 采风风采接口 没用

                List<NameValuePair> pairList_addWork=new ArrayList<NameValuePair>();
                pairList_addWork.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
                pairList_addWork.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));

                // Sends the same id and token to the addWork address; its reply goes to the same
                // handler branches as the list load.
                initData(Communication.UrlHead + "api.php?c=employee&addWork",pairList_addWork,init_ok,ResultNo);

                break;

        }
    }
}
