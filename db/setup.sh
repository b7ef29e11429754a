#!/usr/bin/env bash
# Installs and starts PostgreSQL (Debian's package) and makes the role and database that
# configuration.xlsx names: wsautomation / wsautomation on localhost:5432.
set -e
if ! command -v pg_ctlcluster >/dev/null; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main >/dev/null
pg_ctlcluster "$version" main start 2>/dev/null || true
until pg_isready -q -h localhost; do sleep 1; done
psql_admin() { su postgres -c "psql -qtA -c \"$1\""; }
[ "$(psql_admin "select 1 from pg_roles where rolname='wsautomation'")" = 1 ] ||
	psql_admin "create role wsautomation login password 'wsautomation'"
[ "$(psql_admin "select 1 from pg_database where datname='wsautomation'")" = 1 ] ||
	psql_admin "create database wsautomation owner wsautomation"
echo "PostgreSQL ready: jdbc:postgresql://localhost:5432/wsautomation"
