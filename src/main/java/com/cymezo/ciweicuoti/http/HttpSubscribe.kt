package com.cymezo.ciweicuoti.http

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The threads the requests run on. */
val cacheExecutor: Executor = Executors.newCachedThreadPool()

/**
 * Runs the request on [executor] and hands its result, or its error, to the consumers on the
 * main thread.
 */
fun <T : Any> subscribeOnNextConsumerAndErrorConsumer(
    observable: Observable<T>,
    executor: Executor,
    consumer: Consumer<in T>,
    error: Consumer<in Throwable>
): Disposable = observable
    .subscribeOn(Schedulers.from(executor))
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe(consumer, error)
