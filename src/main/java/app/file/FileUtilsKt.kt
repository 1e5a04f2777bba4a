package app.file

import java.io.File

/** The filename's last extension, or an empty string if it has none (like [File.extension] from `kotlin-stdlib`). */
internal fun File.fileExtension(): String = name.substringAfterLast('.', missingDelimiterValue = "")

/**
 * `image_cache` resolved against this directory.
 */
internal fun File.resolveInImageCache(): File {
    // "image_cache" has no separator and no trailing colon, so rootLength is always 0 and the path
    // is always joined onto this directory.
    val relative = File("image_cache")
    val relativePath = relative.path
    val separator = File.separatorChar
    // length of the root prefix (leading separator, UNC share or drive), 0 for a relative path
    val firstSeparator = relativePath.indexOf(separator)
    val rootLength = when {
        // A UNC prefix such as \\server\share\ counts up to and including the separator after the
        // share name.
        firstSeparator == 0 -> if (relativePath.length > 1 && relativePath[1] == separator) {
            val secondSeparator = relativePath.indexOf(separator, 2)
            if (secondSeparator >= 0) {
                val thirdSeparator = relativePath.indexOf(separator, secondSeparator + 1)
                if (thirdSeparator >= 0) thirdSeparator + 1 else relativePath.length
            } else 1
        } else 1
        // A drive prefix such as C:\ ends just past the separator that follows the colon.
        firstSeparator > 0 && relativePath[firstSeparator - 1] == ':' -> firstSeparator + 1
        firstSeparator == -1 && relativePath.endsWith(':') -> relativePath.length
        else -> 0
    }
    return if (rootLength > 0) relative else {
        // same joining kotlin-stdlib's `File.resolve(relative: String)` does: only add a
        // separator when the base is non-empty and doesn't already end with one
        val base = this.toString()
        // Base /data/files gives /data/files/image_cache, base / gives /image_cache, and an empty
        // base gives image_cache.
        val path = if (base.isNotEmpty() && !base.endsWith(separator)) {
            base + separator + relative
        } else base + relative
        File(path)
    }
}
