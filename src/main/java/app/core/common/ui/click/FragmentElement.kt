package app.core.common.ui.click

/**
 * The pages of a tab fragment; attach puts them in place once the fragment's views exist.
 */
interface FragmentElement {
    fun attach()
}
