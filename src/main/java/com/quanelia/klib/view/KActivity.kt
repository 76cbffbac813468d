package com.quanelia.klib.view

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.ui.util.Resolution
import app.util.core.Permission

/**
 * Base activity: builds its content from onCreate, asks for runtime permissions and hosts fragments.
 */
abstract class KActivity : AppCompatActivity() {

    /** Design resolution the screen's pixel sizes are given in. */
    open val resolution: Resolution
        get() = getScreenSize()

    open fun getScreenSize(): Resolution = Resolution._1080P

    private var onGranted: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screens override the content hook under one of these names.
        initView(savedInstanceState)
        createContentView(savedInstanceState)
        setupLayout(savedInstanceState)
        initViews(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun createContentView(savedInstanceState: Bundle?) {}

    open fun setupLayout(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    abstract fun deniedCallback(): (List<Permission>) -> Unit

    abstract fun permanentlyDeniedCallback(): (List<Permission>) -> Unit

    /** Runs [granted] once all [permissions] are held, asking for the missing ones first. */
    fun requestPermission(permissions: Array<out String>, granted: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            granted()
            return
        }
        onGranted = granted
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST)
    }

    fun requestPermissions(permissions: Array<out String>, granted: () -> Unit) = requestPermission(permissions, granted)

    @JvmName("requestPermissionsOf")
    fun requestPermissions(vararg permissions: String, granted: () -> Unit) = requestPermission(permissions, granted)

    fun checkPermissions(permissions: Array<out String>, granted: () -> Unit) = requestPermission(permissions, granted)

    fun withPermissions(permissions: Array<out String>, granted: () -> Unit) = requestPermission(permissions, granted)

    fun runForPermissions(vararg permissions: String, granted: () -> Unit) = requestPermission(permissions, granted)

    fun permission(vararg permissions: String, granted: () -> Unit) = requestPermission(permissions, granted)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSION_REQUEST) return
        val granted = onGranted
        onGranted = null
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        // An interrupted request comes back with no results and counts as denied.
        if (grantResults.isNotEmpty() && denied.isEmpty()) {
            granted?.invoke()
            return
        }
        val deniedPermissions = Permission.values().filter { it.permission in denied }
        // After a denial the rationale is only withheld when the user chose not to be asked again.
        if (denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
            permanentlyDeniedCallback()(deniedPermissions)
        } else {
            deniedCallback()(deniedPermissions)
        }
    }

    fun replaceFragment(containerId: Int, fragment: Fragment) = fragmentTransaction { it.replace(containerId, fragment) }

    /** Runs [build] on a new transaction and commits it. */
    fun fragmentTransaction(build: (FragmentTransaction) -> Unit) {
        val transaction = supportFragmentManager.beginTransaction()
        build(transaction)
        transaction.commit()
    }

    companion object {
        private const val PERMISSION_REQUEST = 0x4b
    }
}
