/*
 * Builds one collapsible section of a sectioned RecyclerView for a group of wallets. The header
 * shows the pool logo, the group name and an up or down arrow, and there is one item per wallet.
 * The expanded state starts from mWallets.isExpand. A header tap flips it, writes it back to the
 * mWallets, passes the group to uiMain to store, and then asks uiMain to redraw. While collapsed
 * the section reports no items, so only the header shows. Item rows send taps back to uiMain to
 * open the miner screen, edit the wallet or confirm a delete.
 */
package daldenex.poolmonitor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;
import daldenex.poolmonitor.uiMain;
import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.Section;
import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.SectionParameters;

import java.util.ArrayList;

public class adapterWallets extends Section {
  ArrayList<mWallet> wallet;
  mWallets wallets;
  /**
   * Decides both the item count and the arrow text, so the two always match.
   */
  boolean expanded = false;
  Context context;
  uiMain ui;

  public boolean isExpanded() {
    return expanded;
  }

  public adapterWallets(uiMain ui, mWallets wallets) {
    super(SectionParameters.builder()
        .headerResourceId(R.layout.wallet_section_header)
        .itemResourceId(R.layout.wallet_section_item)
        .build());

    this.ui = ui;
    context = ui.context;
    this.wallets = wallets;
    // This is a shallow copy made once, so wallets added to or removed from wallets.wallet later
    // only show up in a newly built section.
    this.wallet = new ArrayList<>(this.wallets.wallet);
    setExpanded(wallets.isExpand);
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  @Override
  public int getContentItemsTotal() {
    // While collapsed this returns 0 even when the group holds wallets, which hides every item
    // row.
    return expanded ? wallet.size() : 0;
  }


  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    return new HeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
    headerHolder.iv_logo.setImageResource(wallets.pool.getPoolsImage(context));
    headerHolder.tv_title.setText(wallets.getPoolName());
    // The arrow points up while expanded and down while collapsed.
    headerHolder.tv_arrow.setText(expanded ? R.string.ft_angle_up : R.string.ft_angle_down);
    headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        libAnimation.addClickAnimationEvent(v);
        // The local flag flips first, so the arrow, the stored mWallets flag and the item count
        // all read the same new value.
        expanded = !expanded;
        headerHolder.tv_arrow.setText(
            expanded ? R.string.ft_angle_up : R.string.ft_angle_down);
        wallets.setExpand(expanded);
        ui.setPreferenceGroupExpanding(wallets);

        // The item count has changed, but this handler sends no adapter notification itself. The
        // rows appear or vanish through ui.updateUi.
        ui.updateUi();
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final ItemViewHolder itemHolder = (ItemViewHolder) holder;
    // The position indexes straight into the copied wallet list.
    final mWallet item = wallet.get(position);
    itemHolder.iv_logo.setImageResource(item.pool.getImage(context));
    itemHolder.tv_name.setText(item.getWalletIdentified());
    itemHolder.tv_hashrate.setText(item.getMinerHashrate());
    itemHolder.tv_workers.setText(item.getMinerWorker());
    itemHolder.tv_workers_died.setText(item.getMinerWorkerDied());
    itemHolder.tv_balance.setText(item.getMinerBalance());
    itemHolder.tv_last_updated.setText(item.getLastShares());
    itemHolder.tv_last_updated_short.setText(item.getLastSeenShares());
    // Both branches set the visibility, so a reused holder never keeps a second balance from an
    // earlier dual-mining wallet.
    if(item.isDualMining()){
      itemHolder.tv_balance2.setText(item.getMinerBalance2());
      itemHolder.tv_balance2.setVisibility(View.VISIBLE);
    }
    else{
      itemHolder.tv_balance2.setVisibility(View.GONE);
    }

    // With auto update off the last-updated text is struck through. The else branch clears only
    // that flag with & ~, so a reused holder loses a strike left by an earlier row and keeps its
    // other flags.
    if(!item.getAutoUpdate()){
      itemHolder.tv_last_updated.setPaintFlags(itemHolder.tv_last_updated.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    else{
      itemHolder.tv_last_updated.setPaintFlags(itemHolder.tv_last_updated.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
    itemHolder.layout_main.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        libAnimation.addClickAnimationEvent(v);
        ui.gotoMinerActivity(item);
      }
    });
    itemHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        libAnimation.addClickAnimationEvent(v);
        // The request code 101 goes unchanged to the wallet screen.
        ui.gotoWalletActivity(item, 101);
      }
    });
    itemHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        libAnimation.addClickAnimationEvent(v);
        ui.showDialogDeleteWallet(item);
      }
    });
  }


  private class HeaderViewHolder extends RecyclerView.ViewHolder {
    ImageView iv_logo;
    /**
     * The whole header view, which takes the expand/collapse tap.
     */
    private final View rootView;
    private final TextView tv_title;
    private final TextView tv_arrow;

    HeaderViewHolder(View view) {
      super(view);
      rootView = view;
      iv_logo = view.findViewById(R.id.iv_logo);
      tv_title = view.findViewById(R.id.tv_title);
      tv_arrow = view.findViewById(R.id.tv_arrow);
    }
  }

  private class ItemViewHolder extends RecyclerView.ViewHolder {

    LinearLayout layout_main;
    ImageView iv_logo;
    /**
     * btn_edit and btn_delete are TextViews that act as buttons through their click listeners.
     */
    TextView tv_name, tv_hashrate, tv_workers, tv_workers_died, tv_balance, tv_balance2, tv_last_updated, tv_last_updated_short,btn_edit, btn_delete;

    ItemViewHolder(View view) {
      super(view);
      layout_main = view.findViewById(R.id.layout_main);
      iv_logo = view.findViewById(R.id.iv_logo);

      tv_name = view.findViewById(R.id.tv_name);
      tv_hashrate = view.findViewById(R.id.tv_hashrate);
      tv_workers = view.findViewById(R.id.tv_workers);
      tv_workers_died = view.findViewById(R.id.tv_workers_died);
      tv_balance = view.findViewById(R.id.tv_balance);
      tv_balance2 = view.findViewById(R.id.tv_balance2);
      tv_last_updated = view.findViewById(R.id.tv_last_updated);
      btn_edit = view.findViewById(R.id.btn_edit);
      btn_delete = view.findViewById(R.id.btn_delete);
      tv_last_updated_short = view.findViewById(R.id.tv_last_updated_short);
    }
  }
}
