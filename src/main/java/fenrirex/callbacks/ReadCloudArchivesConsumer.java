package fenrirex.callbacks;

import com.google.gson.GsonBuilder;
import com.talmevik.fenrirex.bean.BaseResponse;
import com.talmevik.fenrirex.listener.ReadCloudArchivesListener;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 云端档案读取返回Consumer
 */
public final class ReadCloudArchivesConsumer implements Consumer<BaseResponse> {
    /**
     * 读取云档案监听回调函数
     */
    public final ReadCloudArchivesListener listener;

    /**
     * 构造函数
     * @param listener 读取云端档案监听回调函数
     */
    public ReadCloudArchivesConsumer(ReadCloudArchivesListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(BaseResponse response) {
        // Only a positive code reaches onSuccess; zero or negative reports code and msg through
        // onFailed.
        if (response.getCode() > 0){
            // HTML escaping is turned off, so characters such as < and & stay literal in the JSON.
            listener.onSuccess(new GsonBuilder().disableHtmlEscaping().create().toJson(response.getData()));
        } else {
            listener.onFailed(response.getCode(), response.getMsg());
        }
    }
}
