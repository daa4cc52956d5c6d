/*
 * Turns a list of LicensePlate values into full-size card pages. ListAdapter diffs each submitted
 * list with DIFF, and onBindViewHolder fills a reused ItemAccessCardCreatedBinding from the plate
 * at its position.
 */
package com.mitanix.component_access.ui.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.component_access.databinding.ItemAccessCardCreatedBinding;
import com.mitanix.component_access.domain.entity.LicensePlate;

import java.util.Objects;

import eu.dralania.swp.park125.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Pages of the license plate dialog: one parking card per plate, the default plate marked. A tap
 * on a page hands its plate to onClick. Written in Java: Kotlin here cannot read RecyclerView's
 * nested classes from the AAR's signatures.
 */
public class LicensePlatePagerAdapter extends ListAdapter<LicensePlate, LicensePlatePagerAdapter.PlateHolder> {

    private static final DiffUtil.ItemCallback<LicensePlate> DIFF = new DiffUtil.ItemCallback<LicensePlate>() {
        @Override
        public boolean areItemsTheSame(@NonNull LicensePlate oldItem, @NonNull LicensePlate newItem) {
            // Identity is the uuid; Objects.equals treats two null uuids as the same item.
            return Objects.equals(oldItem.getUuid(), newItem.getUuid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull LicensePlate oldItem, @NonNull LicensePlate newItem) {
            return oldItem.equals(newItem);
        }
    };

    /**
     * May be null; then only a plate's own default flag can mark it.
     */
    @Nullable
    private final String defaultLicensePlateId;
    @NonNull
    private final Function1<LicensePlate, Unit> onClick;

    public LicensePlatePagerAdapter(@Nullable String defaultLicensePlateId, @NonNull Function1<LicensePlate, Unit> onClick) {
        super(DIFF);
        this.defaultLicensePlateId = defaultLicensePlateId;
        this.onClick = onClick;
    }

    public static class PlateHolder extends RecyclerView.ViewHolder {
        final ItemAccessCardCreatedBinding binding;

        PlateHolder(ItemAccessCardCreatedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public PlateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAccessCardCreatedBinding binding = ItemAccessCardCreatedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Replaces the params set during inflation so every page fills the parent in both
        // directions.
        binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PlateHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PlateHolder holder, int position) {
        LicensePlate plate = getItem(position);
        ItemAccessCardCreatedBinding binding = holder.binding;
        // A plate counts as default when its uuid equals defaultLicensePlateId or getDefault() is
        // TRUE; a null flag counts as false. Example: uuid "a" with default id "a" is marked even
        // when the flag is false.
        boolean isDefault = (plate.getUuid() != null && plate.getUuid().equals(defaultLicensePlateId))
                || Boolean.TRUE.equals(plate.getDefault());
        binding.txtTitle.setText(R.string.parking_card_title);
        // Set to null for non-default plates because holders are reused; otherwise a page could
        // keep the message from an earlier default plate.
        binding.txtCardDescription.setText(isDefault ? binding.getRoot().getContext().getString(R.string.car_plate_successfully_set_as_default) : null);
        ((TextView) binding.layoutAccessCardName.findViewById(R.id.txt_card_name_label)).setText(R.string.parking_card_name_label);
        ((TextView) binding.layoutAccessCardName.findViewById(R.id.txt_card_name_value)).setText(plate.getLicensePlate());
        // Re-set on every bind so the listener captures the plate now shown, not the one a reused
        // holder showed before.
        binding.getRoot().setOnClickListener(v -> onClick.invoke(plate));
    }
}
