/*
 * Hands out ViewModel instances keyed by their class: one constructor wraps store, factory and
 * default extras in a TaggedHolder that a() delegates to, and the other keeps a p0_2 owner in a.
 */
package androidx.lifecycle

import extras.CreationExtras
import json.JsonConverter
import kotlin.jvm.internal.ClassReference
import app.tagged.TaggedHolder

class ViewModelProvider {

    val a: Any

    constructor(store: ViewModelStore, factory: f1_2, defaultCreationExtras: CreationExtras) {
        a = TaggedHolder(store, factory, defaultCreationExtras)
    }

    constructor(owner: p0_2) {
        a = owner
    }

    fun a(modelClass: ClassReference): ViewModel {
        val holder = a as TaggedHolder
        // Local and anonymous classes have no qualified name and are rejected; otherwise the key
        // is the fixed prefix plus that name, e.g. class Foo in package demo gives
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:demo.Foo".
        val qualifiedName = modelClass.qualifiedName
        if (qualifiedName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName"
        return holder.getOrCreateViewModel(modelClass, key)
    }

    companion object {
        @JvmField
        val b: JsonConverter = JsonConverter(12, false)
    }
}
