/*
 * Lists prizes in a RecyclerView, each as a card with its win class or place, an optional titled
 * amount, an image, and its cash, booster and credit parts. getItemViewType maps each AdapterItem
 * to a view type, and onCreateViewHolder inflates the matching row. onBindViewHolder hands Price
 * items to bindPriceItem. The type string fixed at construction picks the label style: "daily"
 * shows win class and match text, and any other value shows a place number.
 */
package de.melvono.petrosit.lottowunder.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.melvono.petrosit.lottowunder.R;
import de.melvono.petrosit.lottowunder.model.Price;
import de.melvono.petrosit.lottowunder.util.LottoUtils;

import java.util.List;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.BaseViewHolder>
{
    /**
     * Held by reference and refilled in place by setItems. Every entry must be a Price, since
     * getItemViewType throws for anything else.
     */
    private List<AdapterItem> items;

    private Context context;

    /**
     * Compared with "daily" in bindPriceItem by calling equals on it, so it must not be null.
     */
    private String type;

    public PriceAdapter(Context context, List<AdapterItem> items, String type)
    {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        AdapterItem item = items.get(position);

        // view type 3 stands for price items
        if(item instanceof Price)
        {
            return 3;
        }

        // A non-Price item fails here, before any holder is created for its row.
        throw new IllegalArgumentException("Unsupported adapter item type!");
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null only for a view type other than 3, and getItemViewType never returns one.
        BaseViewHolder baseViewHolder = null;

        switch(viewType)
        {
            case 3:
                View priceItemView = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_price, parent, false);

                baseViewHolder = new PriceViewHolder(priceItemView);
                break;
        }

        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        AdapterItem item = items.get(position);

        // The cast below is sound because a PriceViewHolder is created only for view type 3, which
        // only Price items get.
        if(holder instanceof PriceViewHolder)
        {
            bindPriceItem((PriceViewHolder) holder, (Price) item);
        }
    }

    /**
     * Accepts List<Price> while storing into the AdapterItem list; addAll compiles because Price
     * is an AdapterItem.
     */
    public void setItems(List<Price> newItems)
    {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    private void bindPriceItem(PriceViewHolder holder, Price price)
    {
        // Example: for type "daily" and class 2, the label uses R.string.win_class with 2, and the
        // match line shows LottoUtils.getPrizeClass(2). For any other type, the label uses
        // R.string.win_place with the 1-based row, so the top row gets 1, and the match line is
        // hidden.
        if(type.equals("daily"))
        {
            holder.winClass.setText(context.getString(R.string.win_class, price.getPriceClass()));
            holder.winMatch.setVisibility(View.VISIBLE);
            holder.winMatch.setText(LottoUtils.getPrizeClass(price.getPriceClass()));
        }
        else
        {
            // getLayoutPosition is read at bind time, so the number follows the row's current
            // position in the layout.
            holder.winClass.setText(context.getString(R.string.win_place, holder.getLayoutPosition() + 1));
            holder.winMatch.setVisibility(View.GONE);
        }

        // A prize without a title hides the amount line. Setting VISIBLE in the other branch
        // restores it on a recycled row that had hidden it.
        if(price.getTitle() != null)
        {
            holder.priceAmount.setVisibility(View.VISIBLE);
            holder.priceAmount.setText(context.getString(R.string.price_amount, price.getAmount(), price.getTitle()));
        }
        else
        {
            holder.priceAmount.setVisibility(View.GONE);
        }

        double balance = price.getCash();
        int boosters = price.getBoosters();
        int credits = price.getCredits();

        // A remote image takes precedence. Without one, a prize with cash 0.0 shows price_wunder
        // and any other cash value shows the cash drawable.
        if(price.getImageUrl() != null)
        {
            Glide.with(context)
                    .load(price.getImageUrl())
                    .into(holder.priceImage);
        }
        else
        {
            // balance is a double compared exactly with 0, so only a cash value of exactly zero
            // counts as none.
            if(balance == 0)
            {
                holder.priceImage.setImageResource(R.drawable.price_wunder);
            }
            else
            {
                holder.priceImage.setImageResource(R.drawable.cash);
            }
        }

        // Each of the three parts shows only when non-zero. Every branch sets both visibility and
        // icon, so a recycled row keeps nothing from the prize it showed before. Example: cash
        // 5.0, boosters 0 and credits 3 show "5.0" with the euro icon, hide the booster count
        // behind ic_none, and show "3" with the credit icon.
        if(balance != 0)
        {
            holder.balance.setVisibility(View.VISIBLE);
            // String.valueOf on a double prints a decimal part, so a cash value of 5 shows as
            // "5.0".
            holder.balance.setText(String.valueOf(balance));
            holder.balanceIcon.setImageResource(R.drawable.ic_euro);
        }
        else
        {
            holder.balance.setVisibility(View.GONE);
            holder.balanceIcon.setImageResource(0);
            holder.balanceIcon.setImageResource(R.drawable.ic_none);
        }

        if(boosters != 0)
        {
            holder.boosters.setVisibility(View.VISIBLE);
            holder.boosters.setText(String.valueOf(boosters));
            holder.boosterIcon.setImageResource(R.drawable.ic_booster);
        }
        else
        {
            holder.boosters.setVisibility(View.GONE);
            holder.boosterIcon.setImageResource(R.drawable.ic_none);
        }

        if(credits != 0)
        {
            holder.creditIcon.setImageResource(R.drawable.ic_credit);
            holder.credits.setVisibility(View.VISIBLE);
            holder.credits.setText(String.valueOf(credits));
        }
        else
        {
            holder.credits.setVisibility(View.GONE);
            holder.creditIcon.setImageResource(0);
            holder.creditIcon.setImageResource(R.drawable.ic_none);
        }
    }

    /**
     * Common holder type, so the adapter's create and bind methods handle every row through one
     * type parameter.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder
    {
        BaseViewHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of one prize card; bindPriceItem sets each of them on every bind.
     */
    static class PriceViewHolder extends BaseViewHolder
    {
        @BindView(R.id.price_item_container)
        CardView priceItemContainer;

        @BindView(R.id.win_class)
        TextView winClass;

        @BindView(R.id.win_match)
        TextView winMatch;

        @BindView(R.id.balance)
        TextView balance;

        @BindView(R.id.balance_icon)
        ImageView balanceIcon;

        @BindView(R.id.boosters)
        TextView boosters;

        @BindView(R.id.booster_icon)
        ImageView boosterIcon;

        @BindView(R.id.credits)
        TextView credits;

        @BindView(R.id.credits_icon)
        ImageView creditIcon;

        @BindView(R.id.price_image)
        ImageView priceImage;

        @BindView(R.id.price_amount)
        TextView priceAmount;

        PriceViewHolder(View itemView)
        {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
