/*
 * Carries a sound category, with its title, image and sound list, across Parcels; each CREATOR
 * must read fields in the same order that writeToParcel wrote them.
 */
package model

import android.os.Parcel
import android.os.Parcelable

class SoundResponse {

    class SoundBean(var title: String? = null, var image: String? = null, var sounds: ArrayList<SoundItem>? = null) :
        Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(image)
            // A null list is written as a marker that createTypedArrayList reads back as null.
            dest.writeTypedList(sounds)
        }

        override fun describeContents() = 0

        class SoundItem(var soundUrl: String? = null) : Parcelable {

            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(soundUrl)

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR = creator { SoundItem(it.readString()) }
            }
        }

        companion object {
            @JvmField
            val CREATOR = creator { SoundBean(it.readString(), it.readString(), it.createTypedArrayList(SoundItem.CREATOR)) }
        }
    }
}

/**
 * Builds a Parcelable.Creator from one read function; the reified T lets newArray make a typed
 * array.
 */
private inline fun <reified T> creator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = read(source)

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
