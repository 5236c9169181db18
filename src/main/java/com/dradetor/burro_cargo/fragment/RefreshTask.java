/*
 * A Runnable that, when run, asks CarListFragment to reload its transporters.
 */
package com.dradetor.burro_cargo.fragment;

final class RefreshTask implements Runnable {
    final CarListFragment fragment;

    RefreshTask(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.reloadTransporters();
    }
}
