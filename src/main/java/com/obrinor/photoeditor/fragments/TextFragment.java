/*
 * Collects a line of text and a color and passes both to the listener when the submit button is
 * pressed. The color comes from a swatch tap or the ColorPicker dialog; either way it is stored in
 * selectedColor and previewed as the EditText's text color.
 */
package com.obrinor.photoeditor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.adapters.ColorAdapter;
import com.obrinor.photoeditor.interfaces.TextFragmentListener;
import com.obrinor.photoeditor.tools.ColorPicker;

import java.util.ArrayList;
import java.util.List;

public class TextFragment extends Fragment implements ColorAdapter.onColorAdapterListener {

    private RecyclerView recyclerView;
    private Button submitButton;
    private TextFragmentListener listener;
    private EditText editText;
    private ColorAdapter colorAdapter;
    /**
     * Color sent with the text; it persists between submissions because only the text is cleared.
     */
    private int selectedColor = Color.parseColor("#ffffff");

    public void setListener(TextFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_text, container, false);

        recyclerView = view.findViewById(R.id.text_rv);
        editText = view.findViewById(R.id.text_text);
        submitButton = view.findViewById(R.id.text_btn);
        Button pick_Color = view.findViewById(R.id.pick_color);

        // The lambda parameter shadows the field, so the field is reached through
        // TextFragment.this.
        pick_Color.setOnClickListener(v -> new ColorPicker(getContext(), selectedColor -> {
            TextFragment.this.selectedColor = selectedColor;
            editText.setTextColor(selectedColor);
        }));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(getActivity(), getColorList(), this, false);
        recyclerView.setAdapter(colorAdapter);
        // The listener is called without a null check, so setListener must be called before the
        // button can be pressed. An empty field is sent as an empty string, and the field is
        // cleared after each send.
        submitButton.setOnClickListener(v -> {
            listener.onAddTextButtonClick(editText.getText().toString(), selectedColor);
            editText.setText("");
        });
        return view;
    }

    /**
     * Updates the stored color and the preview together, matching the picker path.
     */
    @Override
    public void onSelectedColor(int color) {
        selectedColor = color;
        editText.setTextColor(color);
    }

    /**
     * Same colors as the image and frame lists, without their first entry.
     */
    private List<Integer> getColorList() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#ffffff"));
        colorList.add(Color.parseColor("#aa3939"));
        colorList.add(Color.parseColor("#ffb2b2"));
        colorList.add(Color.parseColor("#c6e3ff"));
        colorList.add(Color.parseColor("#390071"));
        colorList.add(Color.parseColor("#244c96"));
        colorList.add(Color.parseColor("#ca94bd"));
        colorList.add(Color.parseColor("#a95292"));
        colorList.add(Color.parseColor("#662f64"));
        colorList.add(Color.parseColor("#cd7f32"));
        colorList.add(Color.parseColor("#ffd700"));
        colorList.add(Color.parseColor("#0000ff"));
        colorList.add(Color.parseColor("#98ff98"));
        colorList.add(Color.parseColor("#c0c0c0"));
        return colorList;
    }
}
