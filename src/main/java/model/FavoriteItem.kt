/*
 * Pairs a sound bean with the sound position it was favourited at.
 */
package model

import model.SoundResponse.SoundBean

class FavoriteItem {
    var bean: SoundBean? = null
    var position: Int = 0
}
