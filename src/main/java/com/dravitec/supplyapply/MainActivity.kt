/*
 * Hosts the checkout: onCreate makes the layout's toolbar the action bar, and the menu comes from
 * R.menu.main. As DynamicToolbar, it recolours the status bar and shows or hides the bottom
 * navigation when a screen asks.
 */
package com.dravitec.supplyapply

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The checkout app's start: a toolbar, the checkout's steps and the bottom navigation. */
class MainActivity : AppCompatActivity(), DynamicToolbar {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun updateStatusBarColor(color: String, darkIcons: Boolean) {
        // An empty string falls back to the theme's colorPrimaryDark; any other text goes to
        // Color.parseColor, which throws IllegalArgumentException on text it cannot read.
        window.statusBarColor = if (color.isEmpty()) {
            ContextCompat.getColor(this, getAppColorRes(this, R.attr.colorPrimaryDark))
        } else {
            Color.parseColor(color)
        }
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }

    override fun hideBottomNavigationView(hide: Boolean) {
        // GONE also gives up the bar's space, unlike INVISIBLE.
        findViewById<View>(R.id.nav_view).visibility = if (hide) View.GONE else View.VISIBLE
    }
}
