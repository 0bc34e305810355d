/*
 * Declares a generic single-method callback that receives a non-null state value.
 */
package state.callback;

import androidx.annotation.NonNull;

public interface StateCallback<StateT> {

    void accept(@NonNull StateT state);

}
