/*
 * Shows a worker summary and a per-worker list. The summary covers the active and dead counts, the
 * reported, current and average hashrate totals, and the valid, stale and invalid share totals.
 * References come from the uiMiner activity in onCreateView, and onActivityCreated binds the
 * views, refreshes them and requests the workers data. A popup menu sorts the provider's worker
 * list in place and then tells the current adapter to redraw. Because the sort works on
 * curProvider.dataWorkers, the chosen order also shows on later refreshes for as long as that list
 * keeps its order.
 */
package daldenex.poolmonitor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.adapter.adapterWorker;
import daldenex.poolmonitor.lib.libSorting;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.mProvider;

import java.util.Collections;

public class fragmentWorker extends Fragment {

    /**
     * These are set in onCreateView from the host activity and read by every later method.
     */
    Context context;
    uiMiner ui;
    mProvider curProvider;
    mWallet curWallet;

    /* UI */
    TextView tv_worker_sort;
    TextView total_worker_title;
    TextView tv_header_valid_title;
    TextView tv_header_stale_title;
    /**
     * The reported-hashrate header and its total are hidden when the pool does not report
     * hashrate.
     */
    TextView tv_worker_header_reported;
    TextView tv_worker_active;
    TextView tv_worker_died;
    TextView tv_worker_total_reported;
    TextView tv_worker_total_current;
    TextView tv_worker_total_avg;
    TextView tv_worker_total_valid;
    TextView tv_worker_total_stale;
    TextView tv_worker_total_invalid;
    RecyclerView recycler_view;

    /* Misc */
    adapterWorker adapter;

    /**
     * Binds the views and attaches the sort listener. Whether the reported-hashrate views are
     * shown is decided once here from the pool flag.
     */
    private void initView(View v) {
        /* Sorting */
        tv_worker_sort = v.findViewById(R.id.tv_worker_sort);
        // In onClick, v is the clicked label, so the popup is anchored to the sort label and not
        // to the fragment root.
        tv_worker_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWorkerSortMenu(v);
            }
        });

        /* Headers */
        total_worker_title = v.findViewById(R.id.total_worker_title);
        tv_header_valid_title = v.findViewById(R.id.tv_header_valid_title);
        tv_header_stale_title = v.findViewById(R.id.tv_header_stale_title);

        /* Summary */
        tv_worker_header_reported = v.findViewById(R.id.tv_worker_header_reported);
        tv_worker_active = v.findViewById(R.id.tv_worker_active);
        tv_worker_died = v.findViewById(R.id.tv_worker_died);
        tv_worker_total_reported = v.findViewById(R.id.tv_worker_total_reported);
        tv_worker_total_current = v.findViewById(R.id.tv_worker_total_current);
        tv_worker_total_avg = v.findViewById(R.id.tv_worker_total_avg);
        tv_worker_total_valid = v.findViewById(R.id.tv_worker_total_valid);
        tv_worker_total_stale = v.findViewById(R.id.tv_worker_total_stale);
        tv_worker_total_invalid = v.findViewById(R.id.tv_worker_total_invalid);

        recycler_view = v.findViewById(R.id.recycler_view);

        /* Reported */
        int visibility_reported = (curWallet.pool.poolReported) ? View.VISIBLE : View.GONE;
        tv_worker_header_reported.setVisibility(visibility_reported);
        tv_worker_total_reported.setVisibility(visibility_reported);
    }

    public void updateView() {
        ui.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFragmentView();
            }
        });
    }

    /**
     * Rewrites every summary text and rebuilds the list adapter from the provider's current state.
     */
    private void updateFragmentView() {
        // For example, a workersLabel of "workers" gives "TOTAL WORKERS : ".
        total_worker_title.setText("TOTAL " + curProvider.workersLabel.toUpperCase() + " : ");
        tv_header_valid_title.setText(curProvider.validTitle);
        tv_header_stale_title.setText(curProvider.staleTitle);
        // %d needs an integer count here, while the active count uses %s and accepts any value.
        // For example, 12 active gives "12 /".
        tv_worker_died.setText(String.format("%d", curProvider.getWorkersDiedCount()));
        tv_worker_active.setText(String.format("%s /", curProvider.getWorkersActiveCount()));
        // Totals are read from curProvider.curWorker rather than summed from dataWorkers here.
        tv_worker_total_reported.setText(curProvider.curWorker.getReportedHashrate());
        tv_worker_total_current.setText(curProvider.curWorker.getCurrentHashrate());
        tv_worker_total_avg.setText(curProvider.curWorker.getAverageHashrate());
        tv_worker_total_valid.setText(curProvider.curWorker.getValidShares());
        tv_worker_total_stale.setText(curProvider.curWorker.getStaleShares());
        tv_worker_total_invalid.setText(curProvider.curWorker.getInvalidShares());

        // A new adapter is built on every refresh, with a single-column grid and change animations
        // enabled when the default animator is in place.
        adapter = new adapterWorker(ui);
        adapter.setData(curProvider.dataWorkers);
        GridLayoutManager layout_manager = new GridLayoutManager(context, 1);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(layout_manager);
        recycler_view.setAdapter(adapter);
        RecyclerView.ItemAnimator animator = recycler_view.getItemAnimator();
        if (animator instanceof DefaultItemAnimator)
        {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(true);
        }
    }

    /* lifecycle */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        // The order is to bind the views, fill them from the cached provider data, and then
        // request the workers call.
        updateView();
        ui.callApiTabWorkers(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_worker, container, false);

        // The cast throws ClassCastException if the fragment is attached to an activity other than
        // uiMiner.
        ui = (uiMiner) getActivity();
        context = ui.context;
        curProvider = ui.curProvider;
        curWallet = ui.curWallet;

        return rootView;
    }

    /* Helper */

    private void createWorkerSortMenu(View v) {
        // Menu item ids 1 to 8 are matched by the switch in the click listener below, so adding or
        // reordering entries means changing both places.
        PopupMenu popup = new PopupMenu(context, v);
        popup.getMenu().add(Menu.NONE, 1, Menu.NONE, getString(R.string.sort_by_name));
        popup.getMenu().add(Menu.NONE, 2, Menu.NONE, getString(R.string.sort_by_reported));
        popup.getMenu().add(Menu.NONE, 3, Menu.NONE, getString(R.string.sort_by_current));
        popup.getMenu().add(Menu.NONE, 4, Menu.NONE, getString(R.string.sort_by_average));
        popup.getMenu().add(Menu.NONE, 5, Menu.NONE, getString(R.string.sort_by_valid));
        popup.getMenu().add(Menu.NONE, 6, Menu.NONE, getString(R.string.sort_by_stale));
        popup.getMenu().add(Menu.NONE, 7, Menu.NONE, getString(R.string.sort_by_invalid));
        popup.getMenu().add(Menu.NONE, 8, Menu.NONE, getString(R.string.sort_by_last_seen));
        // The listener is attached right after show(). This still precedes any user click, because
        // clicks are delivered later on the UI thread.
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Collections.sort is stable and reorders the provider's list in place. Equal
                // workers keep their previous relative order, so choosing one sort after another
                // gives a secondary ordering.
                switch (item.getItemId()) {
                    case 1:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerName);
                        break;
                    case 2:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerReportedHashrate);
                        break;
                    case 3:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerCurrentHashrate);
                        break;
                    case 4:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerAverageHashrate);
                        break;
                    case 5:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerValidShares);
                        break;
                    case 6:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerStaleShares);
                        break;
                    case 7:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerInvalidShares);
                        break;
                    case 8:
                        Collections.sort(curProvider.dataWorkers, libSorting.sortingByWorkerLastSeen);
                        break;
                    // An unknown id leaves the list unchanged but still falls through to the
                    // redraw below.
                    default:
                        break;
                }
                adapter.notifyDataSetChanged();
                // Returning true marks the menu click as handled.
                return true;
            }
        });
    }
}
