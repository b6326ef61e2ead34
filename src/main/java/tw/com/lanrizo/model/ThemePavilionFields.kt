package tw.com.lanrizo.model

// A theme pavilion entry (theme_pavilion get_list) under the names its list uses: rank is its
// sort_id (kept in position), index7 its advert a_id (index), and limit the row kind (header,
// item, footer).

var PromoLimit.rank: Int
    get() = position
    set(value) { position = value }

val PromoLimit.index7: Int
    get() = index

var PromoLimit.limit: Int
    get() = kind
    set(value) { kind = value }
