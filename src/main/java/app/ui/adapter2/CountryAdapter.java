/*
 * Supplies Country rows to an AdapterView such as a spinner, showing each one as its name and
 * phone code next to a flag. getView and getDropDownView inflate the same layout and keep the two
 * child views in a tag holder so recycled rows skip lookups. Only getView applies the disabled
 * styling. setCountries replaces the data and redraws the list.
 */
package app.ui.adapter2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarel.android.geneticssale.R;
import com.rendarel.android.objects.CountriesCollection;
import com.rendarel.android.objects.Country;

public class CountryAdapter extends BaseAdapter {
	
	public CountriesCollection countries;
	
	/**
	 * The name fills the first slot and the phone code fills the second, in that order.
	 */
	public final String itemFormat = "%s (%s)";
	public boolean disabled = false;
	
	public CountryAdapter(CountriesCollection countries) {
		this.countries = countries;
	}
	
	/**
	 * Does not notify the adapter; the flag is read the next time getView builds or rebinds a row.
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setCountries(CountriesCollection countries) {
		this.countries = countries;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return countries.size();
	}
	
	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder viewHolder;
		// A recycled convertView already carries its holder in its tag, so findViewById runs only
		// once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.country_item_layout, parent, false);
			
			viewHolder = new CountryViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_country_name_and_code);
			viewHolder.flagView = (ImageView) convertView.findViewById(R.id.iv_country_flag);
			
			convertView.setTag(viewHolder);
		} else viewHolder = (CountryViewHolder) convertView.getTag();
		
		Country country = (Country) getItem(position);
		viewHolder.nameView
				.setText(String.format(itemFormat, country.getName(), country.getPhoneCode()));
		
		// A resource id of 0 or less means the country has no flag; clearing the image keeps a
		// recycled row from showing the previous country's flag.
		if (country.getDrawableResId() > 0) {
			viewHolder.flagView.setImageResource(country.getDrawableResId());
		} else {
			viewHolder.flagView.setImageDrawable(null);
		}
		
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CountryViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.country_item_layout, parent, false);
			
			viewHolder = new CountryViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_country_name_and_code);
			viewHolder.flagView = (ImageView) convertView.findViewById(R.id.iv_country_flag);
			
			convertView.setTag(viewHolder);
		} else viewHolder = (CountryViewHolder) convertView.getTag();
		
		Country country = (Country) getItem(position);
		viewHolder.nameView
				.setText(String.format(itemFormat, country.getName(), country.getPhoneCode()));
		if (country.getDrawableResId() > 0) {
			viewHolder.flagView.setImageResource(country.getDrawableResId());
		} else {
			viewHolder.flagView.setImageDrawable(null);
		}
		// Styling is set only when disabled is true and has no else branch, so a row styled this
		// way keeps white text, a transparent background and no clicks when it is later reused.
		if (disabled) {
			viewHolder.nameView.setTextColor(Color.WHITE);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			convertView.setClickable(false);
		}
		return convertView;
	}
	
	public static class CountryViewHolder {
		public TextView  nameView;
		public ImageView flagView;
	}
}
