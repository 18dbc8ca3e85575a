/*
 * Holds the callback and view types that the other contracts build on. The success callbacks carry
 * no payload, one object, or a list with a hasMore flag. The three two-way callbacks report
 * failure as an int code plus a message, while BaseOneWayCallback only signals completion.
 */
package me.pushapp.edises.contracts;

import java.io.Serializable;
import java.util.List;

public class BaseContract {

    public interface BaseCallBack {
        void onSuccess();
        void onFailure(int code, String message);
    }

    public interface ListCallback<T> {
        void onSuccess(List<T> objects, boolean hasMore);
        void onFailure(int code, String message);
    }

    public interface SingleCallback<T> {
        void onSuccess(T object);
        void onFailure(int code, String message);
    }

    public interface BaseOneWayCallback {
        void onDone();
    }

    public interface View extends Serializable {
        void onError(int code, String message);
    }
}
