package unnamed

/** The list itself, so that a sort of the result sorts the list in place. */
fun <T> MutableList<T>.l1(): MutableList<T> = this

fun <T> List<T>.o0(index: Int): T? = getOrNull(index)
