/*
 * Application subclass that exposes itself through a static instance set in onCreate, and keeps
 * the favourites list as Gson JSON under the favorites key of the private prank preferences.
 */
package com.app.pranksound.app

import android.app.Application
import com.google.gson.Gson
import model.FavoriteItem

class PrankApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun getFavoriteList(): MutableList<FavoriteItem>? {
        // Returns null, not an empty list, when nothing has been saved yet.
        val json = getSharedPreferences("prank", MODE_PRIVATE).getString("favorites", null) ?: return null
        return Gson().fromJson(json, Array<FavoriteItem>::class.java).toMutableList()
    }

    fun setFavoriteList(list: List<FavoriteItem>) {
        getSharedPreferences("prank", MODE_PRIVATE).edit().putString("favorites", Gson().toJson(list)).apply()
    }

    companion object {
        private lateinit var instance: PrankApp

        fun getInstance() = instance
    }
}
