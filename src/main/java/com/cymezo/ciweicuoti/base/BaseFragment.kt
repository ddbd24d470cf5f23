/*
 * Base fragment that inflates its layout once, keeps its hidden state across recreation, and calls
 * loadData on the first resume after each view creation. Subclasses supply the layout id, initView
 * and loadData, and create runs at the end of onCreate.
 */
package com.cymezo.ciweicuoti.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment: Fragment() {
    private var rootView:View? = null
    private var isLoad = false
    private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On restore, the saved hidden flag is applied again through a parent transaction, so a
        // fragment that was hidden stays hidden.
        if(savedInstanceState!=null){
            val currentFragment = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            val ft = parentFragmentManager.beginTransaction();
            if (currentFragment) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_SAVE_IS_HIDDEN,isHidden)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is never cleared, so initView runs once per instance, while the isLoad reset in
        // onDestroyView lets loadData run again.
        rootView?: kotlin.run {
            rootView = inflater.inflate(getLayoutId(),container,false)
            initView(rootView!!)
        }
        return rootView
    }

    private fun tryLoad(){
        if(!isLoad) {
            loadData()
            isLoad = true
        }
    }

    override fun onResume() {
        super.onResume()
        tryLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoad = false
    }

    open fun create(){

        }
    abstract fun getLayoutId():Int
    abstract fun initView(view: View)
    abstract fun loadData()
}
