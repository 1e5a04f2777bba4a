package hd

/** A banner item: [data] is its image address. */
abstract class BaseBean {
    abstract val data: String
}
