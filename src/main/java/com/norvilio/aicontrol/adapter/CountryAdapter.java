/*
 * Shows countries or regions as RecyclerView rows and backs an alphabetical index beside the list.
 * The constructor copies the caller's list, and replaceCountries refills that same copy. On every
 * call, StringUtils.isChineseLocale picks the name field: pinyin for index letters and the Chinese
 * name for display in a Chinese locale, the English name for both otherwise. indexOfLetter and
 * getSectionLetter compare first characters of those names, so their results are meaningful only
 * when rows sharing a first letter sit next to each other. A tap on a row hands that row's entry
 * to the registered listener.
 */
package com.norvilio.aicontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private Context context;
    /**
     * The adapter's own copy of the caller's list. It is never null: a null or empty argument
     * gives an empty list.
     */
    private ArrayList<CountryOrRegion> countries;

    private OnCountryClickListener listener;

    public CountryAdapter(Context context, List<CountryOrRegion> countries) {
        this.context = context;
        if (null != countries && !countries.isEmpty()) {
            this.countries = new ArrayList<>(countries.size());
            this.countries.addAll(countries);
        } else {
            this.countries = new ArrayList<>();
        }
    }

    /**
     * Returns the position in the adapter's current data, or -1 (RecyclerView.NO_POSITION) while a
     * data change is still pending layout.
     */
    private int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Returns the index of the first row whose pinyin or English name starts with letter, or -1 if
     * none does. The match is exact, so 'c' will not find a name beginning with 'C'. Every name
     * read must be non-empty, or charAt(0) throws.
     */
    public int indexOfLetter(char letter) {
        final boolean isChinese = StringUtils.isChineseLocale(context);
        CountryOrRegion country;
        for (int i=0; i<countries.size(); i++) {
            country = countries.get(i);
            if (isChinese) {
                if (country.getNamePy().charAt(0) == letter) {
                    return i;
                }
            } else {
                if (country.getNameEn().charAt(0) == letter) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the row's first letter when the row starts a new letter group, otherwise null. Row 0
     * always starts a group. For names Albania, Algeria, Brazil, positions 0, 1 and 2 give "A",
     * null and "B". An empty list gives null; any other position must be in range, because it and
     * the row before it are read.
     */
    public String getSectionLetter(int position) {
        if (countries.isEmpty()) {
            return null;
        }
        if (position == 0) {
            CountryOrRegion first = countries.get(0);
            return String.valueOf((StringUtils.isChineseLocale(context) ? first.getNamePy() : first.getNameEn()).charAt(0));
        }
        // Stays null when the row shares its first letter with the previous row, and that null is
        // what the early returns give back.
        String name = null;
        if (StringUtils.isChineseLocale(context)) {
            CountryOrRegion previous = countries.get(position-1);
            CountryOrRegion current = countries.get(position);
            if (previous.getNamePy().charAt(0) == current.getNamePy().charAt(0)) {
                return name;
            }
            name = current.getNamePy();
        } else {
            CountryOrRegion previous = countries.get(position-1);
            CountryOrRegion current = countries.get(position);
            if (previous.getNameEn().charAt(0) == current.getNameEn().charAt(0)) {
                return name;
            }
            name = current.getNameEn();
        }
        return String.valueOf(name.charAt(0));
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lo_country_region_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        final boolean isChinese = StringUtils.isChineseLocale(context);

        // In a Chinese locale the row shows the Chinese name, while indexing and section letters
        // use the pinyin.
        holder.nameView.setText(isChinese ? countries.get(position).getNameZh() : countries.get(position).getNameEn());
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * Clears and refills the existing list instead of replacing the reference. It makes no notify
     * call of its own, so the RecyclerView shows the new rows only after a notify call elsewhere.
     */
    public void replaceCountries(List<CountryOrRegion> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
    }

    public void setListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner (non-static) class, so the click handler can read the adapter's listener and list.
     */
    class CountryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.id_name);
            itemView.setOnClickListener(v-> onItemClick(v));
        }

        private void onItemClick(View view) {
            if (null != listener) {
                final int position = getHolderPosition(this);
                // -1: the row has no position while the list changes, so the tap is dropped.
                if (-1 == position) {
                    return;
                }
                listener.onCountryClick(countries.get(position));
            }
        }

    }

    public interface OnCountryClickListener {
        void onCountryClick(CountryOrRegion country);
    }

}
