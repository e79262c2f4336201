/*
 * Runnable whose only work is calling CategoryRegistry.getInstance for the main screen; the
 * returned registry is not kept.
 */
package since2006.apps.whereismoney.ui;

import since2006.apps.whereismoney.category.CategoryRegistry;

final class MainRefreshTask implements Runnable {
    private Main main;

    MainRefreshTask(Main main) {
        this.main = main;
    }

    @Override
    public final void run() {
        CategoryRegistry.getInstance(main);
    }
}
