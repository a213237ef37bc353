/*
 * Edits the server address. The field starts from AmeqpUrl.AMEQP_Server. The scan button launches
 * CaptureActivity, and a successful scan's "result" extra replaces both the static address and the
 * field. The back control copies the field into AmeqpUrl.AMEQP_Server and saves it under
 * "AMEQP_Server", which Act_Login reads on start, then finishes.
 */
package cn.ralrolix.ameqp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralrolix.base.BaseActivity;
import cn.ralrolix.http.AmeqpUrl;

import com.zxing.activity.CaptureActivity;

public class Act_Setting  extends BaseActivity
{
	// 标题栏
	private TextView txt_title;

	EditText server_edit;// 服务器地址
	View but_revert;// 返回按钮
	Button but_feedback;

	// 扫码请求码
	private static final int SCANNING_REQUEST_CODE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		IsAddRevert=false;
		IsFeedback=true;
		setContentView(R.layout.act_setting);
		super.onCreate(savedInstanceState);

		// 标题栏文本设置
		txt_title=(TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.Setting);// 设置

		// 右上角扫描按钮
		but_feedback=(Button)findViewById(R.id.but_feedback);
		but_feedback.setText("扫描");
		but_feedback.setOnClickListener(this);

		but_revert=findViewById(R.id.but_revert);
		but_revert.setOnClickListener(this);
		server_edit=(EditText)findViewById(R.id.server_edit);
		server_edit.setText(AmeqpUrl.AMEQP_Server);
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		switch (requestCode)
		{
		case SCANNING_REQUEST_CODE:
			// A cancelled scan leaves the address unchanged; a scanned value stays only in memory
			// until the back control saves it.
			if (resultCode==RESULT_OK)
			{
				AmeqpUrl.AMEQP_Server=data.getExtras().getString("result");
				server_edit.setText(AmeqpUrl.AMEQP_Server);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (but_feedback==v)
		{
			Intent openCameraIntent=new Intent(this,CaptureActivity.class);
			startActivityForResult(openCameraIntent,SCANNING_REQUEST_CODE);
		} else if (but_revert==v)
		{
			// 取得服务器地址 将地址保存到配置文件
			AmeqpUrl.AMEQP_Server=server_edit.getText().toString();
			// The field is saved exactly as typed, with no format check; Act_Login sends the user
			// back here while the address is shorter than 5 characters.
			saveUserString("AMEQP_Server",AmeqpUrl.AMEQP_Server);
			// 销毁自身
			My_finish();
		}

	}
}
