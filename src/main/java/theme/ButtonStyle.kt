package theme

/** The looks a themed button can take. */
enum class ButtonStyle {
    PRIMARY
}
