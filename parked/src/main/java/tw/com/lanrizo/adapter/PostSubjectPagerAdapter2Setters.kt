package tw.com.lanrizo.adapter

/** Rebuilds the post tab's pages after their states changed. */
fun PostSubjectPagerAdapter2.notifyItems() { notifyDataSetChanged() }

/** The post tab's page views, in page order. */
val PostSubjectPagerAdapter2.views: ArrayList<android.view.View>
    get() = pageViews
