package velrilio.camerascaneapp.documentscanner.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {
    private ItemClickListener mClickListener;
    public Context mContext;
    private List<Integer> moviesList;
    int selected = 5;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_color;
        public ImageView iv_cricle;

        public MyViewHolder(View view) {
            super(view);
            this.iv_color = (ImageView) view.findViewById(R.id.iv_color);
           this.iv_cricle = (ImageView) view.findViewById(R.id.iv_cricle);
            this.itemView.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (ColorAdapter.this.mClickListener != null) {
                ColorAdapter.this.mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void changeValue(int i) {
        this.selected = i;
        notifyDataSetChanged();
    }

    public ColorAdapter(List<Integer> list, Context context) {
        this.moviesList = list;
        this.mContext = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_list_row, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        Integer num = this.moviesList.get(i);
        myViewHolder.iv_color.setColorFilter(num.intValue());
        if (i == this.selected) {
            myViewHolder.iv_cricle.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_cricle.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.moviesList.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int i);
    }
}
