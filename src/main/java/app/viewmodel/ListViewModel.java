package app.viewmodel;

import androidx.lifecycle.ViewModel;

import m.k_2;

/**
 * ViewModel that keeps a list of items and empties it when the ViewModel is cleared.
 */
public class ListViewModel extends ViewModel {
    public final k_2 items = new k_2();

    /**
     * Resets every used slot and sets the count to zero.
     */
    @Override
    public final void onCleared() {
        k_2 items = this.items;
        int size = items.c;
        Object[] elements = items.b;
        for (int i = 0; i < size; i++) {
            elements[i] = null;
        }
        items.c = 0;
    }
}
