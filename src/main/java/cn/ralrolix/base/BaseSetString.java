/*
 * Copies localized texts from string resources into the static fields of BaseString and Global,
 * replacing their built-in defaults. SetString loads them once per process, because isAdd is set
 * only after the last assignment and later calls then return at once, even with a different
 * Context or locale.
 */
package cn.ralrolix.base;

import android.content.Context;

import cn.ralrolix.ameqp.R;
import cn.ralrolix.update.Global;

/**
 * 系统语言设置中心 备注：任何翻译请在此处修改
 */
public class BaseSetString {

    public static boolean isAdd = false;

    public static void SetString(Context con) {
        // A resource lookup that throws leaves isAdd false, so the next call starts again from the
        // first field.
        if (!isAdd) {
            BaseString.AertlTitle = con.getString(R.string.BaseString_AertlTitle);
            BaseString.AlertMessage = con.getString(R.string.BaseString_AlertMessage);
            BaseString.But_Cancel = con.getString(R.string.BaseString_But_Cancel);
            BaseString.But_Close = con.getString(R.string.BaseString_But_Close);
            BaseString.But_Ok = con.getString(R.string.BaseString_But_Ok);
            BaseString.But_Update = con.getString(R.string.BaseString_But_Update);
            BaseString.contentText = con.getString(R.string.BaseString_contentText);
            BaseString.contentTitle = con.getString(R.string.BaseString_contentTitle);
            BaseString.IsNew = con.getString(R.string.BaseString_IsNew);
            BaseString.Logout_Info = con.getString(R.string.BaseString_Logout_Info);
            // If this first runs after checkVersion has relabelled menu_1, the label goes back to
            // the resource text.
            BaseString.menu_1 = con.getString(R.string.BaseString_menu_1);
            BaseString.menu_2 = con.getString(R.string.BaseString_menu_2);
            BaseString.menu_3 = con.getString(R.string.BaseString_menu_3);
            BaseString.menu_4 = con.getString(R.string.BaseString_menu_4);
            BaseString.menu_update = con.getString(R.string.BaseString_menu_update);
            BaseString.StopApp_Info = con.getString(R.string.BaseString_StopApp_Info);
            BaseString.tickerText = con.getString(R.string.BaseString_tickerText);
            BaseString.Update_ing = con.getString(R.string.BaseString_Update_ing);
            BaseString.Update_Message = con.getString(R.string.BaseString_Update_Message);
            BaseString.Update_Title = con.getString(R.string.BaseString_Update_Title);
            BaseString.MainContentText = con.getString(R.string.BaseString_MainContentText);
            BaseString.MainContentTitle = con.getString(R.string.BaseString_MainContentTitle);
            BaseString.MainTickerText = con.getString(R.string.BaseString_MainTickerText);

            // The download and update texts are loaded into Global from the same Context; these
            // must be in place before BaseActivity builds its menus and dialogs, or the defaults
            // appear.
            Global.Error = con.getString(R.string.Global_Error);
            Global.Service_Title = con.getString(R.string.Global_Service_Title);
            Global.Download_Title = con.getString(R.string.Global_Download_Title);
            Global.Download_Message = con.getString(R.string.Global_Download_Message);
            Global.But_Close = con.getString(R.string.Global_But_Close);
            Global.Size = con.getString(R.string.Global_Size);
            isAdd = true;
        }
    }
}
