package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.gpstrackingstore.trackhawkgps.R

import viewutils.inflate2
import app.format.setViewsVisible

import common.letIfNotNull

class SearchView : CardView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private lateinit var searchEditText: EditText
    private lateinit var clearImageButton: ImageButton

    private var searchQueryListener: OnSearchQueryListener? = null

    interface OnSearchQueryListener {
        fun onQueryChanged(value: String)
    }

    private inner class SearchTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val value = s.isNotEmpty()
            setViewsVisible(value, clearImageButton)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            letIfNotNull(searchQueryListener) {
                it.onQueryChanged(s.toString())
            }
        }

    }

    private fun initViews() {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        root.inflate2(R.layout.view_search_view, true)
        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.setBackgroundResource(R.color.overlay_default)

        searchEditText = root.findViewById(R.id.searchEditText)
        searchEditText.addTextChangedListener(SearchTextWatcher())
        clearImageButton = root.findViewById(R.id.clearImageButton)
        clearImageButton.setOnClickListener { view -> onClearClicked(view) }
        setViewsVisible(false, clearImageButton)
    }

    private fun onClearClicked(viewIn: View) {
        searchEditText.setText("")
        setViewsVisible(false, viewIn)
    }

    fun clear() {
        searchEditText.setText("")
        searchEditText.clearFocus()
        setViewsVisible(false, clearImageButton)
    }

    fun getText(): String {
        return searchEditText.text.toString()
    }

    fun setHint(hint: String) {
        searchEditText.hint = hint
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        this.searchQueryListener = listener
    }

    fun setText(value: String) {
        searchEditText.setText(value)
    }
}
