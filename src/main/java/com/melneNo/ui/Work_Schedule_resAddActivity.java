/*
 * Edits a schedule note: the screen is filled from the "title" and "Chose_time" intent extras, and
 * the user can change the date and text before posting again to the addNote address. findViewAll
 * reads the extras, fills the text field and date label, and seeds startTime, so the date survives
 * if the picker is never opened. showDate replaces startTime and the label. doClick's submit
 * button sets requestType to "1" and calls startRequestUrl. The reply comes back to the Handler
 * through the init_ok and ResultNo codes, which dismiss the progress dialog and show a toast.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melneNo.common.Communication;
import com.melneNo.common.timeCommon;
import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;
import com.zaldero.MJmeihuJS.TechnicianApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：工作日程编辑
 */
public class Work_Schedule_resAddActivity extends BaseActivity {

     private Button title_right_btn;
     private EditText work_bianji_edt;
     private TextView data_pick_select;
     private int selectDay;
     /**
      * Holds the month as 1 to 12, after the picker's 0-based value has been shifted by one.
      */
     private int selectMonth;
     private int selectYear;
     /**
      * The success code given to initData and matched in the handler; the two must stay equal.
      */
     private final int init_ok = 1001;
     /**
      * Sent as choseTime in yyyy-MM-dd form, whether it comes from the Chose_time extra or from
      * the date dialog.
      */
     private String startTime = "";
     /**
      * The "title" extra; it is null when the starting intent does not carry that extra.
      */
     private String contect = null;
     /**
      * The "Chose_time" extra; it stays null when it was not passed, and then startTime stays
      * empty.
      */
     private String chose_time = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_schedulebianji);
        // Built on the main thread, so its branches run there and may safely show toasts.
        handler=new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what) {

                    case init_ok :     //提交成功

                        mProgressDialog.dismiss();
                        // Both branches close the progress dialog that doClick opened before
                        // sending.
                        Toast.makeText(Work_Schedule_resAddActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        break;

                    case ResultNo:  // 服务器业务逻辑有误
                        mProgressDialog.dismiss();
                        // The error text comes from baseBean, which is filled from the server's
                        // reply.
                        Toast.makeText(Work_Schedule_resAddActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        findViewAll();
    }

    public void findViewAll(){
        setTitle("输入日程");
        Intent intent = getIntent();
        contect = intent.getStringExtra("title");
        chose_time = intent.getStringExtra("Chose_time");
        data_pick_select = (TextView) findViewById(R.id.data_pick_select);
        work_bianji_edt = (EditText) findViewById(R.id.work_bianji_edt);
        // Without a title extra, the field keeps whatever text the layout gives it.
        if (contect != null){
            work_bianji_edt.setText(contect);
        }
        // Chose_time fills the label and startTime, so a note submitted unchanged keeps its date.
        if (chose_time != null){
            // Formats the same value twice: with slashes for the label, and with dashes for the
            // value that is sent.
            data_pick_select.setText(timeCommon.getTimeFromMinmis("yyyy/MM/dd",chose_time));
            startTime = timeCommon.getTimeFromMinmis("yyyy-MM-dd",chose_time);
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {

            case R.id.data_pick_rl:
                showDate();
                break;

            case R.id.work_sche_btn:
                // The progress dialog is shown before the request, because each handler branch
                // dismisses it.
                showTipMsg("加载中。。。。");
                requestType="1";
                startRequestUrl();
                break;
        }
    }

    private void showDate() {
        // The picker opens on today, not on the Chose_time date, so pressing OK overwrites the
        // preset date.
        View view = View.inflate(getApplicationContext(), R.layout.date_picker_test, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // No change listener is set; the chosen date is read only in the OK handler.
        datePicker.init(year, month, day, null);
        new AlertDialog.Builder(this).setView(view)

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectYear = datePicker.getYear();
                        selectMonth = datePicker.getMonth() + 1;// 0-11,所以要+1
                        selectDay = datePicker.getDayOfMonth();
                        // Pads single digits: month 3 and day 5 give "-03-05", while month 11 and
                        // day 20 stay "-11-20".
                        startTime = selectYear + "-" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "-" + (selectDay > 9 ? selectDay : "0" + selectDay);
                        // Closing the dialog without OK leaves both startTime and the label
                        // unchanged.
                        data_pick_select.setText(selectYear + "/" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "/" + (selectDay > 9 ? selectDay : "0" + selectDay));

                    }
                }).show();


    }


    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        // Only request type "1" sends anything; other values fall through with no request.
        switch (requestType) {

            case "1":
                List<NameValuePair> pairList=new ArrayList<NameValuePair>();
                pairList.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
                pairList.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
                pairList.add(new BasicNameValuePair("choseTime",startTime));
                // The edited text is read at submit time; an empty field is sent as an empty
                // contact value.
                String contact=work_bianji_edt.getText().toString();
                pairList.add(new BasicNameValuePair("contact",contact));
                // Uses the same addNote address and field names as the new-note screen; the two
                // codes given here are the ones the handler switches on.
                initData(Communication.UrlHead + "api.php?c=employee&a=addNote",pairList,init_ok,ResultNo);
                break;

        }
    }
}
