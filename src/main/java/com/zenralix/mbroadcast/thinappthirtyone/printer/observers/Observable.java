package com.zenralix.mbroadcast.thinappthirtyone.printer.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the attached screens about the print in progress. Observers usually detach themselves from
 * inside the callback, so each notification goes over a copy of the list.
 */
public class Observable {

    private final List<Observer> observers = new ArrayList<>();

    public synchronized void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void detach(Observer observer) {
        observers.remove(observer);
    }

    private synchronized List<Observer> copy() {
        return new ArrayList<>(observers);
    }

    public void notifyObservers() {
        for (Observer observer : copy()) {
            observer.update();
        }
    }

    public void notifyObservers(boolean bVal) {
        for (Observer observer : copy()) {
            observer.updateObserver(bVal);
        }
    }

    public void notifyObserversProgress(int progress) {
        for (Observer observer : copy()) {
            observer.updateObserverProgress(progress);
        }
    }
}
