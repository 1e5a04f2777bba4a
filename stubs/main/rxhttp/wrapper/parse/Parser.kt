// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.parse

import okhttp3.Response
import rxhttp.wrapper.utils.convertTo
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Turns an HTTP response into a value. */
fun interface Parser<T> {
    @Throws(IOException::class)
    fun onParse(response: Response): T
}

/** A parser that knows the type(s) it produces. */
abstract class TypeParser<T> : Parser<T> {
    protected val types: Array<Type>

    /** For subclasses that fix the type argument, e.g. `object : ResponseParser<User>() {}`. */
    protected constructor() {
        val superType = javaClass.genericSuperclass
        types = (superType as? ParameterizedType)?.actualTypeArguments
            ?.takeIf { args -> args.none { it is java.lang.reflect.TypeVariable<*> } }
            ?: throw IllegalStateException("${javaClass.name} must fix its type argument or be given a Type")
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }
}

/** Reads the whole body as [type]; a String is returned as the raw body text. */
@PublishedApi
internal class SimpleParser<T>(type: Type) : TypeParser<T>(type) {
    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T =
        if (types[0] == String::class.java) response.body?.string() as T else response.convertTo(types[0])
}
