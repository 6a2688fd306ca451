/*
 * Handles the server's answer to the owner's timed upload of play time. A success follows the same
 * path as the daily report: a parsed OnlineTimeInfo for ChenMiTask.ACTION reschedules the owner
 * through refreshTime and stores the server time and the online time. A null parse or another
 * action does nothing. Each failure adds one to the owner's reportFailCount.
 */
package com.lanvelor.fn.common.realname.core.chenmi.callback;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.chenmi.bean.OnlineTimeInfo;
import com.lanvelor.fn.common.realname.util.RealNameLog;
import com.lanvelor.fn.common.realname.util.TimeUtil;

class RefreshTimeCallback implements IRealResultCallback {
   final ChenMiTask owner;

   RefreshTimeCallback(ChenMiTask owner) {
      this.owner = owner;
   }

   public void handleResult(int code, String message, String action, String result) {
      // Logs the raw response before the action check, so responses for other actions are logged
      // too.
      RealNameLog.i("============== :  " + result);
      if (ChenMiTask.ACTION.equals(action)) {
         OnlineTimeInfo data = (new OnlineTimeInfo()).parse(result);
         if (data != null) {
            RealNameLog.i("chenMiTask", "上传服务器成功，刷新时间，" + TimeUtil.formatTime(Long.parseLong(data.getTime())) + "," + data.getOnlineTime());
            owner.refreshTime(owner.context, owner.uid, Long.parseLong(data.getTime()), owner.callback);
            ChenMiTask.updateServerTime(owner, data.getTime());
            ChenMiTask.updateOnlineTime(owner, data.getOnlineTime(), owner.cacheKey);
         }
      }

   }

   @Override
   public void onFail(int code, String message) {
      // The counter is a field of the owner, so it grows across calls; this file only ever
      // increases it.
      owner.reportFailCount += 1L;
      RealNameLog.e("chenMiTask", "请求统计时长接口失败：code" + code + ",msg:" + message + ",ReportFailCount:" + owner.reportFailCount);
   }

   @Override
   public void onSuccess(int code, String message, String action, Object result) {
      this.handleResult(code, message, action, (String)result);
   }
}
