package state.callback;

import h.O_2;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface StateCallback<StateT> {

    void accept(@O_2 StateT state);

}
