/*
 * Handles the server's answer to the daily online-time report of a ChenMiTask. onSuccess casts the
 * result to String and passes it to handleResult, which acts only when the action equals
 * ChenMiTask.ACTION and OnlineTimeInfo.parse returns non-null. In that case it reschedules the
 * owner through refreshTime with the returned server time, then stores that time and the online
 * time, the latter under owner.cacheKey. A failure is only logged.
 */
package com.lanvelor.fn.common.realname.core.chenmi.callback;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.core.chenmi.bean.OnlineTimeInfo;
import com.lanvelor.fn.common.realname.util.RealNameLog;
import com.lanvelor.fn.common.realname.util.TimeUtil;

class DailyOnlineTimeCallback implements IRealResultCallback {
   /**
    * Task whose context, uid, callback and cacheKey are read here and whose stored times are
    * updated.
    */
   final ChenMiTask owner;

   DailyOnlineTimeCallback(ChenMiTask owner) {
      this.owner = owner;
   }

   public void handleResult(int code, String message, String action, String result) {
      if (ChenMiTask.ACTION.equals(action)) {
         OnlineTimeInfo data = (new OnlineTimeInfo()).parse(result);
         if (data != null) {
            RealNameLog.i("chenMiTask", "上报玩家当天在线时间，刷新时间，" + TimeUtil.formatTime(Long.parseLong(data.getTime())) + "," + data.getOnlineTime());
            // The time string is parsed as a long; parse has already refused a non-numeric one.
            owner.refreshTime(owner.context, owner.uid, Long.parseLong(data.getTime()), owner.callback);
            ChenMiTask.updateServerTime(owner, data.getTime());
            ChenMiTask.updateOnlineTime(owner, data.getOnlineTime(), owner.cacheKey);
         }
      }

   }

   @Override
   public void onFail(int code, String message) {
      RealNameLog.e("chenMiTask", "上报玩家当天在线时间失败：code" + code + ",msg:" + message);
   }

   @Override
   public void onSuccess(int code, String message, String action, Object result) {
      // A result that is not a String makes this cast throw ClassCastException before handleResult
      // runs.
      this.handleResult(code, message, action, (String)result);
   }
}
