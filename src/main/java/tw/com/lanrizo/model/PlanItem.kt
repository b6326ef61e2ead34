package tw.com.lanrizo.model

/** A plan a studio offers in a matchmaking reply: one of its services. */
typealias PlanItem = ServiceItem
