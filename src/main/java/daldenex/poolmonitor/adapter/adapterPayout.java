/*
 * Shows a miner's payout records as RecyclerView rows, each with the paid date, duration, coin
 * amount and an underlined transaction hash. The constructor casts the host Activity to uiMiner,
 * so the adapter only works inside that screen, and hash taps call back into it. setData replaces
 * the whole list and redraws every row. setCoinId decides which of the two uiMiner browser methods
 * a hash tap opens.
 */
package daldenex.poolmonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.provider.mPayout;

import java.util.ArrayList;

public class adapterPayout extends RecyclerView.Adapter<adapterPayout.viewHolder> {

  uiMiner ui;
  public Context context;
  public LayoutInflater inflater;
  ArrayList<mPayout> clist;
  /**
   * Stays 0 until setCoinId is called, so by default hash taps go to openBrowserActivity.
   */
  int coinId = 0;

  public adapterPayout(Activity activity) {
    ui = (uiMiner) activity;
    context = ui.context;
    inflater = (LayoutInflater)
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setCoinId(int coinId) {
    this.coinId = coinId;
  }

  public void setData(ArrayList<mPayout> clist) {
    this.clist = clist;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Before setData, or after setData(null), the list has no rows, so onBindViewHolder never
    // reads a null list.
    return (clist != null) ? clist.size() : 0;
  }

  @NonNull
  @Override
  public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payout, parent,
        false);
    return new adapterPayout.viewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final adapterPayout.viewHolder vh, int position) {
    final mPayout item = clist.get(position);
    vh.tv_payout_paid_on.setText(item.getPaidOn());
    vh.tv_payout_duration.setText(item.getDuration());
    vh.tv_payout_tx_hash.setText(item.getTxHash());
    // OR-ing keeps the view's other paint flags and only adds the underline, which every row wants
    // anyway.
    vh.tv_payout_tx_hash.setPaintFlags(vh.tv_payout_tx_hash.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    vh.tv_payouts_coin.setText(item.getAmountCoin());
    vh.tv_payout_tx_hash.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        libAnimation.addClickAnimationEvent(v);
        // Runs before the empty-hash check, so a tap on a blank hash still stores a non-empty
        // exploreUrl on the activity. An empty exploreUrl leaves the earlier value in place.
        if(!item.exploreUrl.isEmpty()){
          ui.urlTxHash = item.exploreUrl;
        }
        // A hash of only spaces, such as "  ", trims to empty, so the tap opens nothing.
        if (item.getTxHash().trim().isEmpty()) {
          return;
        }
        // A coinId of 0 picks openBrowserActivity, and any other value picks openBrowserActivity2.
        // Both get the raw hash.
        if (coinId == 0) {
          ui.openBrowserActivity(item.getTxHash());
        } else {
          ui.openBrowserActivity2(item.getTxHash());
        }
      }
    });
  }

  public class viewHolder extends RecyclerView.ViewHolder {
    TextView tv_payout_paid_on, tv_payout_duration, tv_payout_tx_hash,tv_payouts_coin;

    public viewHolder(@NonNull View itemView) {
      super(itemView);
      tv_payout_paid_on = itemView.findViewById(R.id.tv_payout_paid_on);
      tv_payout_duration = itemView.findViewById(R.id.tv_payout_duration);
      tv_payout_tx_hash = itemView.findViewById(R.id.tv_payout_tx_hash);
      tv_payouts_coin = itemView.findViewById(R.id.tv_payouts_coin);
    }
  }
}
