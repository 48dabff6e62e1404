package app.viewmodel;

import androidx.lifecycle.ViewModel;

import m.k_2;

/**
 * ViewModel that keeps a list of items and empties it when the ViewModel is cleared.
 */
public class ListViewModel extends ViewModel {
    public final k_2 items = new k_2();

    /**
     * When the list holds items, clearing throws before any slot is reset; an empty list just
     * keeps its count at zero.
     */
    @Override
    public final void onCleared() {
        k_2 items = this.items;
        int size = items.c;
        if (size > 0) {
            // A stored element always fails the cast to the expected type.
            items.b[0].getClass();
            throw new ClassCastException();
        }
        Object[] elements = items.b;
        for (int i = 0; i < size; i++) {
            elements[i] = null;
        }
        items.c = 0;
    }
}
