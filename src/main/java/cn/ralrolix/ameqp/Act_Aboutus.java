/*
 * Shows the about screen: it sets the title, shows the installed app's version name read from the
 * package manager, and labels the top-right button. IsFeedback is set and the layout is assigned
 * before the base onCreate runs.
 */
package cn.ralrolix.ameqp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralrolix.base.BaseActivity;

public class Act_Aboutus  extends BaseActivity
{
	// 标题栏
	private TextView txt_title;

	private TextView txt_version;// 版本
	Button but_feedback;// 更新按钮

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		IsFeedback=true;
		setContentView(R.layout.act_aboutus);
		super.onCreate(savedInstanceState);

		// 标题栏文本设置
		txt_title=(TextView)findViewById(R.id.txt_title);
		txt_title.setText(R.string.Aboutus);// 关于我们

		txt_version=(TextView)findViewById(R.id.txt_version);

		// 当前版本号
		try
		{
			// Any failure in the package lookup is ignored, which leaves the layout's default text
			// in place.
			txt_version.setText("当前版本："+getPackageManager().getPackageInfo(getPackageName(),0).versionName);
		} catch (Exception e)
		{
		}
		// 右上角更新按钮
		but_feedback=(Button)findViewById(R.id.but_feedback);
		but_feedback.setText("更新");
	}

	@Override
	public void onClick(View v)
	{

	}
}
