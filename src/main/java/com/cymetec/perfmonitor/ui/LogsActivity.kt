/*
 * Shows the text returned by MetricsLogger.readLogs, or the logs_empty string when that text is
 * empty. loadLogs runs once in onCreate and again on each pull-to-refresh, and it clears the
 * refreshing spinner itself once the read returns. The toolbar's up arrow finishes the activity.
 */
package com.cymetec.perfmonitor.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cymetec.perfmonitor.R
import com.cymetec.perfmonitor.core.MetricsLogger
import com.cymetec.perfmonitor.databinding.ActivityLogsBinding

class LogsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLogsBinding
    private lateinit var metricsLogger: MetricsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        metricsLogger = MetricsLogger(this)
        binding.swipeRefresh.setOnRefreshListener { loadLogs() }
        loadLogs()
    }

    private fun loadLogs() {
        val logs = metricsLogger.readLogs()
        binding.textLogs.text = logs.ifEmpty { getString(R.string.logs_empty) }
        binding.swipeRefresh.isRefreshing = false
    }
}
