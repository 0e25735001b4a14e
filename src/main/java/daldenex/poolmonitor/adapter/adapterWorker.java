/*
 * Shows a miner's workers as RecyclerView rows: name, last seen, reported, current and average
 * hashrate, and valid, stale and invalid share counts. Offline workers get a different background
 * and a wifi icon. The host Activity must be a uiMiner whose curWallet is already set, because the
 * constructor reads curWallet.pool.poolReported once to decide whether the reported column
 * appears. That choice then holds for the life of the adapter. setData swaps in a new list and
 * redraws it, and a row tap opens the worker screen for the wallet that is current at tap time.
 */
package daldenex.poolmonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.provider.mWorker;

import java.util.ArrayList;

public class adapterWorker extends RecyclerView.Adapter<adapterWorker.viewHolder> {

  uiMiner ui;
  public Context context;
  public LayoutInflater inflater;
  ArrayList<mWorker> clist;

  /**
   * Holds either VISIBLE or GONE and is applied to the reported-hashrate view of every bound row.
   */
  int reported_visibility ;



  public adapterWorker(Activity activity) {
    ui = (uiMiner) activity;
    // Computed once here, so a later change to the pool's poolReported flag only takes effect in a
    // newly built adapter.
    if(ui.curWallet.pool.poolReported){
      reported_visibility = TextView.VISIBLE ;
    }
    else{
      reported_visibility = TextView.GONE ;
    }

    context = ui.context;
    inflater = (LayoutInflater)
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setData(ArrayList<mWorker> clist) {
    this.clist = clist;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return (clist != null) ? clist.size() : 0;
  }

  @NonNull
  @Override
  public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_worker, parent,
        false);
    return new viewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final viewHolder vh, int position) {
    final mWorker item = clist.get(position);
    vh.tv_worker_name.setText(item.getWorkerName());
    // Puts the localized last-seen label before the value with " : " between them, giving "<label>
    // : <value>".
    vh.tv_worker_last_seen.setText(String.format("%s : %s", context.getString(R.string.last_seen), item.getLastSeenShares()));
    vh.tv_worker_reported.setText(item.getReportedHashrate());
    vh.tv_worker_current.setText(item.getCurrentHashrate());
    vh.tv_worker_avg.setText(item.getAverageHashrate());
    // Set on every bind, so every row, reused or new, follows the one per-adapter choice.
    vh.tv_worker_reported.setVisibility(reported_visibility);
    vh.tv_worker_valid.setText(item.getValidShares());
    vh.tv_worker_stale.setText(item.getStaleShares());
    vh.tv_worker_invalid.setText(item.getInvalidShares());
    // Both branches set the background and the icon, because holders are reused. Without the else
    // branch, an online worker could show the offline color and icon left by an earlier row.
    if(item.isOffline()){
      vh.item_layout_worker.setBackgroundColor(context.getResources().getColor(R.color.worker_offline_bgcolor));
      vh.tv_wifi_icon.setVisibility(View.VISIBLE);
    }
    else{
      vh.item_layout_worker.setBackgroundColor(context.getResources().getColor(R.color.background_contents));
      vh.tv_wifi_icon.setVisibility(View.GONE);
    }
    vh.item_layout_worker.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        libAnimation.addClickAnimationEvent(v);
        // ui.curWallet is read when the tap happens, not when the row was bound.
        ui.gotoWorkerActivity(item, ui.curWallet);
      }
    });
  }

  public class viewHolder extends RecyclerView.ViewHolder {
    LinearLayout item_layout_worker;
    /**
     * tv_wifi_icon appears only on offline workers.
     */
    TextView tv_worker_name, tv_worker_last_seen, tv_worker_reported, tv_worker_current, tv_worker_avg, tv_worker_valid, tv_worker_stale, tv_worker_invalid, tv_wifi_icon;
    public viewHolder(@NonNull View itemView) {
      super(itemView);
      item_layout_worker = itemView.findViewById(R.id.item_layout_worker);
      tv_worker_name = itemView.findViewById(R.id.tv_worker_name);
      tv_worker_last_seen = itemView.findViewById(R.id.tv_worker_last_seen);
      tv_worker_reported = itemView.findViewById(R.id.tv_worker_reported);
      tv_worker_current = itemView.findViewById(R.id.tv_worker_current);
      tv_worker_avg = itemView.findViewById(R.id.tv_worker_avg);
      tv_worker_valid = itemView.findViewById(R.id.tv_worker_valid);
      tv_worker_stale = itemView.findViewById(R.id.tv_worker_stale);
      tv_worker_invalid = itemView.findViewById(R.id.tv_worker_invalid);
      tv_wifi_icon = itemView.findViewById(R.id.tv_wifi_icon);
    }
  }
}
