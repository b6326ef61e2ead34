package tw.com.lanrizo.presenter

/** The to-do list screen's presenter, under the name its adapters cast to. */
typealias PresenterTodolistListImpl = TodolistListPresenter
