package com.app.artatel.util;

/**
 * A callback interface that allows activities to be notified of item
 * selections and of data loading events.
 */
public interface ActivityCallbacks {

    /**
     * Callback for when an item has been selected.
     */
    public void onItemSelected(Object obj);

    /**
     * Called with the loader id when a loader starts loading.
     */
    public void onLoadData(int id);

    /**
     * Called with the loader id once a load ends, whether delivered, canceled or reset.
     */
    public void onLoadedData(int id);

    /**
     * No-op implementation, usable where no listener is attached.
     */
    public static ActivityCallbacks DummyCallbacks = new ActivityCallbacks() {
        @Override
        public void onItemSelected(Object obj) {
        }

        @Override
        public void onLoadData(int id) {
        }

        @Override
        public void onLoadedData(int id) {
        }
    };
}
