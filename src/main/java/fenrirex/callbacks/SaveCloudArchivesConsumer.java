package fenrirex.callbacks;

import com.talmevik.fenrirex.bean.BaseResponse;
import com.talmevik.fenrirex.bean.FenriRexBackData;
import com.talmevik.fenrirex.listener.SaveCloudArchivesListener;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 云端档案保存返回Consumer
 */
public final class SaveCloudArchivesConsumer implements Consumer<BaseResponse> {
    /**
     * 保存云档案监听回调函数
     */
    public final SaveCloudArchivesListener listener;

    /**
     * 构造函数
     * @param listener 保存云端档案监听回调函数
     */
    public SaveCloudArchivesConsumer(SaveCloudArchivesListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(BaseResponse response) {
        // Success needs a positive code; zero or negative forwards code and msg to onFailed.
        if (response.getCode() > 0){
            // data must be a FenriRexBackData or null, or this cast throws ClassCastException;
            // null gives onSuccess a null save id.
            FenriRexBackData data = (FenriRexBackData) response.getData();
            listener.onSuccess(data == null ? null : data.getSaveId());
        } else {
            listener.onFailed(response.getCode(), response.getMsg());
        }
    }
}
