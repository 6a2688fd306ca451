package fenrirex.callbacks;

import com.talmevik.fenrirex.bean.BaseResponse;
import com.talmevik.fenrirex.listener.RemoveCloudArchivesListener;

import io.reactivex.rxjava3.functions.Consumer;

public final class RemoveCloudArchivesConsumer implements Consumer<BaseResponse> {
    public final RemoveCloudArchivesListener listener;

    public RemoveCloudArchivesConsumer(RemoveCloudArchivesListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(BaseResponse response) {
        // Only a positive code counts as success, which carries no payload; zero or negative passes
        // code and msg to onFailed.
        if (response.getCode() > 0){
            listener.onSuccess();
        } else {
            listener.onFailed(response.getCode(), response.getMsg());
        }
    }
}
