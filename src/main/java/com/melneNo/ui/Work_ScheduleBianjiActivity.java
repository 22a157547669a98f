/*
 * Lets the signed-in employee choose a date and type a note, then posts both to the addNote
 * address and reports the server's answer in a toast. onCreate installs a Handler for the init_ok
 * and ResultNo codes, then binds the date label and text field. showDate writes startTime from the
 * picker. doClick's submit branch sets requestType to "1" and calls startRequestUrl, which builds
 * the form fields and passes them to initData along with those two codes. startTime starts empty,
 * so a submit before any date is confirmed sends an empty choseTime.
 */
package com.melneNo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
public class Work_ScheduleBianjiActivity extends BaseActivity {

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
      * Passed to initData as the success code and matched in the handler, so both places rely on
      * this one value.
      */
     private final int init_ok = 1001;
     /**
      * Sent as choseTime in yyyy-MM-dd form; it stays empty until OK is pressed in the date
      * dialog.
      */
     private String startTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_schedulebianji);
        // A Handler built without a Looper binds to the main thread here, so its branches may
        // touch views and show toasts; it is assigned before any request can be started.
        handler=new Handler(){
            public void handleMessage(Message msg) {
                switch(msg.what) {

                    case init_ok :     //提交成功
                        // Both branches dismiss the progress dialog that doClick opens with
                        // showTipMsg before the request.
                        mProgressDialog.dismiss();
                        Toast.makeText(Work_ScheduleBianjiActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                        break;

                    case ResultNo:  // 服务器业务逻辑有误
                        mProgressDialog.dismiss();
                        // The message text comes from baseBean, which holds the server's reply,
                        // not from a fixed string.
                        Toast.makeText(Work_ScheduleBianjiActivity.this,baseBean.getData().getErrMsg(), Toast.LENGTH_LONG).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        findViewAll();
    }

    public void findViewAll(){
        setTitle("输入日程");
        data_pick_select = (TextView) findViewById(R.id.data_pick_select);
        work_bianji_edt = (EditText) findViewById(R.id.work_bianji_edt);
    }

    public void doClick(View v) {
        switch (v.getId()) {

            case R.id.data_pick_rl:
                showDate();
                break;

            case R.id.work_sche_btn:
                // The dialog must be showing before the request starts, because each handler
                // branch dismisses it.
                showTipMsg("加载中。。。。");
                requestType="1";
                startRequestUrl();
                break;
        }
    }

    private void showDate() {
        // The picker opens on today's date each time, not on a date chosen earlier.
        View view = View.inflate(getApplicationContext(), R.layout.date_picker_test, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.new_act_date_picker);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // No change listener is set, so the picker's value is read only when OK is pressed.
        datePicker.init(year, month, day, null);
        new AlertDialog.Builder(this).setView(view)

                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectYear = datePicker.getYear();
                        selectMonth = datePicker.getMonth() + 1;// 0-11,所以要+1
                        selectDay = datePicker.getDayOfMonth();
                        // Pads single digits: month 3 and day 5 give "-03-05" after the year,
                        // while month 12 and day 10 are written unchanged as "-12-10".
                        startTime = selectYear + "-" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "-" + (selectDay > 9 ? selectDay : "0" + selectDay);
                        // The label uses slashes and the submitted value uses dashes; closing the
                        // dialog without OK leaves both unchanged.
                        data_pick_select.setText(selectYear + "/" + (selectMonth > 9 ? selectMonth : "0" + selectMonth) + "/" + (selectDay > 9 ? selectDay : "0" + selectDay));

                    }
                }).show();


    }


    @Override
    public void startRequestUrl() {
        super.startRequestUrl();
        // Only request type "1" builds a request here; any other value sends nothing.
        switch (requestType) {

            case "1":
                List<NameValuePair> pairList=new ArrayList<NameValuePair>();
                // The id and token are read from the application-wide user bean each time a
                // request is built.
                pairList.add(new BasicNameValuePair("employee_id",TechnicianApplication.getInstance().userBean.getId()));
                pairList.add(new BasicNameValuePair("token",TechnicianApplication.getInstance().userBean.getToken()));
                pairList.add(new BasicNameValuePair("choseTime",startTime));
                // The note text is read at submit time; an empty field is sent as an empty contact
                // value.
                String contact=work_bianji_edt.getText().toString();
                pairList.add(new BasicNameValuePair("contact",contact));
                initData(Communication.UrlHead + "api.php?c=employee&a=addNote",pairList,init_ok,ResultNo);
                break;

        }
    }
}
