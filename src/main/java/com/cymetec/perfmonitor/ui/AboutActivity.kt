/*
 * Shows the app's version name and version code, formatted with the about_version string, and a
 * description under a toolbar. The toolbar's up arrow finishes the activity.
 */
package com.cymetec.perfmonitor.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cymetec.perfmonitor.BuildConfig
import com.cymetec.perfmonitor.R
import com.cymetec.perfmonitor.databinding.ActivityAboutBinding

class AboutActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.textVersion.text =
            getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
        binding.textDescription.text = getString(R.string.about_description)
    }
}
